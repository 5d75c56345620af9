package game;

final class EquipSelectedAction implements Action {
   private final EquipmentScreen owner;

   EquipSelectedAction(EquipmentScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      this.owner.equipSelected(); // "Chọn": wear the selected item (game3's UpdateEngineCommand)
   }
}
