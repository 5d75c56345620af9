/*
 * Cancelling the payment prompt only clears the canvas through GameCanvas.clean.
 */
package game4;

final class PaymentInputCancelAction implements Action
{

    PaymentInputCancelAction()
    {
    }

    @Override
	public final void run()
    {
        GameCanvas.clean();
    }
}
