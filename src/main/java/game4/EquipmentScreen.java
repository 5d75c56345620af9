package game4;

public class EquipmentScreen extends BaseScreen2 {
}
