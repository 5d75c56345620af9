/*
 * Confirms the owning equip menu's current choice by calling equipSelected on it.
 */
package game2;

final class EndCommand implements Command {
   private EquipMenu owner;

   EndCommand(EquipMenu owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      this.owner.equipSelected();
   }
}
