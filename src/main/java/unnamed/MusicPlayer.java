package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class MusicPlayer {

    public Player player = null, pendingPlayer = null;
    public int currentTrack = -1;

    //同一曲目正在播放时不重新加载
    public final void playMusic(int trackIndex, int repeatCount) {
        // Returning early keeps the same track playing from its current position instead of
        // restarting it.
        if (currentTrack == trackIndex && player != null && player.getState() == Player.STARTED) {
            return;
        }
        // This is set before loading. If creating the player fails, player stays null, so the same
        // track is tried again on the next call.
        currentTrack = trackIndex;
        try {
            stopPlayers();
            // For example, trackIndex 2 loads /res/music_2.mid.
            player = Manager.createPlayer(getClass().getResourceAsStream("/res/music_" + trackIndex + ".mid"), "audio/midi");
            player.setLoopCount(repeatCount);
            player.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void stopPlayers() {
        if (player != null) {
            player.close();
        }
        if (pendingPlayer != null) {
            pendingPlayer.close();
        }
    }

    public final void release() {
        stopPlayers();
        player = null;
        pendingPlayer = null;
        // Gives the freed players a chance to be collected before continuing.
        GameData.pauseFrame();
    }
}
