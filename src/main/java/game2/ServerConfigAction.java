package game2;

final class ServerConfigAction
        implements Command {

    ServerConfigAction(StartGameTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // Only changes server when a server list exists; serverIndex must index hosts and ports.
        if (Mover.serverNames != null && Mover.serverNames.length != 0) {
            TerrainMidlet.field_4 = Mover.serverHosts[StartGameTask.getTarget(task).session.serverIndex];
            TerrainMidlet.field_3 = Mover.serverPorts[StartGameTask.getTarget(task).session.serverIndex];
            StringBuffer tmpServerChanger = (new StringBuffer("[lb] IP= ")).append(TerrainMidlet.field_4).append(" PORT= ").append(TerrainMidlet.field_3);

            StartGameTask.getTarget(task).session.sendEmptyOpMinus4();
            // Persists the chosen index so it survives restarts.
            GameUtil.saveByte("mcntn_data", StartGameTask.getTarget(task).session.serverIndex);
        }
    }
    private StartGameTask task;
}
