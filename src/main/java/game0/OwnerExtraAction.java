package game0;

/** The clan owner's contribution in lượng: the first commit's number prompt that sends 235 [1, amount]. */
final class OwnerExtraAction implements Action {
    public void run() {
        new OpenNumberInputAction().run();
    }
}
