package game3;

final class ProfileSaveCallback implements Command2 {

    private ProfileScreen screen;

    ProfileSaveCallback(ProfileScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        // Closes the screen through the static helper.
        ProfileScreen.closeScreen(screen);
    }
}
