package game0;

/** The clan owner's contribution in xu: the first commit's number prompt that sends 235 [0, amount]. */
final class OwnerOptionAction implements Action {
    public void run() {
        new OpenInputAction3().run();
    }
}
