/*
 * Runs the post-login setup: shows a loading dialog, prepares the midlet, clears the canvas, then
 * puts the login form in state 3 with select, retry, refresh and copy commands. Any exception is
 * printed and stops the setup at that point.
 */
package game;

final class StartGameTask implements Runnable {
   private LoginAction owner;

   StartGameTask(LoginAction owner) {
      this.owner = owner;
   }

   static LoginAction getOwner(StartGameTask task) {
      return task.owner;
   }

   public final void run() {
      try {
         GameCanvas.sendDialog(Strings.loadingText());
         TerrainMidlet.prepare();
         GameCanvas.clean();
         LoginForm form = this.owner.form;
         form.screenState = 3;
         form.centerCommand = new MenuItem(Strings.select(), new ServerSelectAction(this.owner));
         form.loginItem = new MenuItem(Strings.retryLabel(), new RetryAction(this));
         this.owner.form.secondItem = new MenuItem(Strings.refreshLabel(), new TerrainRefreshAction());
         this.owner.form.thirdItem = new MenuItem(Strings.copyLabel(), new CopyStateTask(this));
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
