package audio;

import audiocontrol.VolumeControl;
import sound.AudioInputStream;
import sound.AudioSystem;
import sound.DataLineInfo;
import sound.SourceLine;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A clip played through the platform's sound lines (package sound). The data is read whole when
 * the player is made, so the caller may close its stream right after; the content type is not
 * needed by those lines.
 */
public class AudioPlayer implements Player {
    private final byte[] data;
    private SourceLine line;
    private AudioInputStream stream;
    private long micros;
    private int level = 100;

    private final VolumeControl volume = new VolumeControl() {
        @Override
        public int setLevel(int newLevel) {
            level = Math.max(0, Math.min(100, newLevel));
            return level;
        }
    };

    public AudioPlayer(InputStream in, String contentType) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        this.data = out.toByteArray();
    }

    @Override
    public void prefetch() {
        if (line != null) return;
        stream = AudioSystem.createDefaultStream(new ByteArrayInputStream(data));
        line = (SourceLine) AudioSystem.createLine(new DataLineInfo(SourceLine.class, stream.getFormat(), data.length));
        line.open(stream);
    }

    @Override
    public void start() {
        prefetch();
        line.setFramePosition((long) (micros * stream.getFormat().getSampleRate() / 1_000_000));
        line.start();
    }

    /** The platform's lines play a started clip through and have no stop, so nothing is halted. */
    @Override
    public void stop() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void setMediaTime(long micros) {
        this.micros = micros;
    }

    @Override
    public PlayerControl getControl(String name) {
        return "VolumeControl".equals(name) ? volume : null;
    }
}
