/*
 * Menu action that clears stored records through GameUtil.clearRecords.
 */
package game4;

final class ClearRecordsAction implements Action
{

    ClearRecordsAction()
    {
    }

    @Override
	public final void run()
    {
        GameUtil.clearRecords();
    }
}
