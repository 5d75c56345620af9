package game;

final class EForwardAction implements Action {
   private final EquipmentScreen owner;

   EForwardAction(EquipmentScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      this.owner.equipSelected(); // "Chọn": wear the selected item (game3's UpdateEngineCommand)
   }
}
