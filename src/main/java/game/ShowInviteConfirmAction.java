package game;

/** The carousel's second choice: buying the selected character with gold, after a yes. */
final class ShowInviteConfirmAction implements Action {
   @Override
   public final void execute() {
      GameCanvas.sendYesNo(Strings.confirmPrefix() + " " + CarouselScreen.scoreValues[CarouselScreen.selectedIndex] + Strings.scoreSuffix() + " " + Strings.confirmSuffix(), new BuyUpgradeAction());
   }
}
