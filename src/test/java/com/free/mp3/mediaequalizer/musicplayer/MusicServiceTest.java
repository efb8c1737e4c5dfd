/*
 * Drives MusicService and MediaPlayerEngine under Robolectric. ShadowMediaPlayer is given fake
 * media for the test songs, the service is created but not started, and notifications are read
 * back from the shadow NotificationManager. Notification actions are replayed into onStartCommand
 * through the ServiceController, the way the system would deliver them. The engine test uses its
 * own engine with a recording listener.
 */
package com.free.mp3.mediaequalizer.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.Looper;

import com.free.mp3.mediaequalizer.musicplayer.model.Song;
import com.free.mp3.mediaequalizer.musicplayer.service.MusicService;
import com.free.mp3.mediaequalizer.musicplayer.service.playback.MediaPlayerEngine;
import com.free.mp3.mediaequalizer.musicplayer.service.playback.PlaybackEngine;
import com.free.mp3.mediaequalizer.musicplayer.ui.activities.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {
    @Rule
    public final AndroidxStartupRule androidxStartup = new AndroidxStartupRule();

    /**
     * Album ids 1, 2 and 3 give different cover URIs, and only album 2 gets a cover stream, in the
     * cover test.
     */
    private static final Song ONE = new Song("Song one", "Artist one", "Album one", 1, "file:///music/one.mp3");
    private static final Song TWO = new Song("Song two", "Artist two", "Album two", 2, "file:///music/two.mp3");
    private static final Song BROKEN = new Song("Broken", "Nobody", "None", 3, "file:///music/broken.mp3");

    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);
    /**
     * Holds every MediaPlayer created during the test, in creation order; the service's engine
     * creates the first one.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private ServiceController<MusicService> controller;
    private MusicService service;

    @Before
    public void setUp() {
        // MediaInfo gives each song a duration of 180,000 or 240,000 ms and no preparation delay,
        // so prepare succeeds at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(ONE.data)), new ShadowMediaPlayer.MediaInfo(180_000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(TWO.data)), new ShadowMediaPlayer.MediaInfo(240_000, 0));
        // Setting BROKEN as the source throws this IOException, which sends the engine down its
        // onFailure path.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.parse(BROKEN.data)), new IOException("unreadable"));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        controller = Robolectric.buildService(MusicService.class).create();
        service = controller.get();
    }

    /** The notification once it shows what is asked: the cover is loaded by Glide on its own threads. */
    private Notification await(Predicate<Notification> shown) throws InterruptedException {
        // Polls for up to 10 s, idling the main looper every 10 ms so that results posted back
        // from Glide's threads are delivered. It checks only the first notification, since the
        // service posts under one id.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            List<Notification> posted = shadowOf(notifications).getAllNotifications();
            if (!posted.isEmpty() && shown.test(posted.get(0))) {
                return posted.get(0);
            }
        }
        throw new AssertionError("notification not shown");
    }

    private static Predicate<Notification> title(String title) {
        // String.valueOf turns a missing title into the text null, which matches no song.
        return n -> title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
    }

    private static Intent sent(PendingIntent intent) {
        return shadowOf(intent).getSavedIntent();
    }

    private void send(PendingIntent intent) {
        // startCommand hands the intent wrapped by the PendingIntent to onStartCommand.
        controller.withIntent(sent(intent)).startCommand(0, 1);
    }

    @Test
    public void openQueuePostsTheMediaNotificationOfTheFirstSong() throws Exception {
        service.openQueue(Arrays.asList(ONE, TWO), 0);
        Notification n = await(title("Song one"));
        assertEquals("playing_notification", n.getChannelId());
        assertEquals("Artist one", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals("Album one", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_SUB_TEXT)));
        assertEquals("android.app.Notification$MediaStyle", n.extras.getString(Notification.EXTRA_TEMPLATE));
        // While a song plays, the notification is ongoing and its middle action shows the pause
        // icon.
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(R.drawable.ic_pause_white_24dp, n.actions[1].getIcon().getResId());
        // No cover is registered for album 1, so the large icon falls back to the default art.
        assertEquals("the default art", 0xff424242, n.getLargeIcon().getBitmap().getPixel(24, 24));

        assertEquals(3, n.actions.length);
        // The actions run rewind, toggle, skip, and each is aimed at MusicService. Tapping the
        // notification opens MainActivity, and swiping it sends quit.
        String[] actions = {MusicService.ACTION_REWIND, MusicService.ACTION_TOGGLE_PAUSE, MusicService.ACTION_SKIP};
        for (int i = 0; i < 3; i++) {
            assertEquals(actions[i], sent(n.actions[i].actionIntent).getAction());
            assertEquals(MusicService.class.getName(), sent(n.actions[i].actionIntent).getComponent().getClassName());
        }
        assertEquals(MainActivity.class.getName(), sent(n.contentIntent).getComponent().getClassName());
        assertEquals(MusicService.ACTION_QUIT, sent(n.deleteIntent).getAction());
    }

    @Test
    public void notificationActionsReachTheServiceAndSwipingItQuits() throws Exception {
        service.openQueue(Arrays.asList(ONE, TWO), 0);
        // Skip moves from position 0 to 1 and shows song two, rewind moves back to 0, and toggle
        // then pauses.
        send(await(title("Song one")).actions[2].actionIntent);
        send(await(title("Song two")).actions[0].actionIntent);
        send(await(title("Song one")).actions[1].actionIntent);
        // A paused song's notification is no longer ongoing, so it can be swiped away, and its
        // middle action changes to play.
        Notification paused = await(n -> (n.flags & Notification.FLAG_ONGOING_EVENT) == 0);
        assertEquals(R.drawable.ic_play_arrow_white_24dp, paused.actions[1].getIcon().getResId());
        assertFalse(service.isPlaying());
        send(paused.actions[1].actionIntent);
        Notification playing = await(n -> (n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertTrue(service.isPlaying());

        // Swiping sends quit: the player pauses, the notification is cancelled and the service
        // stops itself.
        send(playing.deleteIntent);
        assertFalse(service.isPlaying());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void theAlbumCoverIsTheLargeIconAndACoverArrivingAfterStopPostsNothing() throws Exception {
        Uri cover = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), 2);
        shadowOf(app.getContentResolver()).registerInputStream(cover, new FileInputStream("src/main/res/drawable/subcheckdone.png"));
        service.openQueue(Arrays.asList(TWO), 0);
        Notification n = await(title("Song two"));
        // The large icon now comes from the cover rather than from the default art.
        assertEquals("the cover", 0xff2ea043, n.getLargeIcon().getBitmap().getPixel(24, 24));

        controller.withIntent(new Intent(MusicService.ACTION_QUIT)).startCommand(0, 1);
        // Opening ONE after quit posts again and starts a cover load. The second quit comes before
        // the main looper is idled, so that load's result is delivered only after stop.
        service.openQueue(Arrays.asList(ONE), 0);
        controller.withIntent(new Intent(MusicService.ACTION_QUIT)).startCommand(0, 1);
        // Half a second of idling lets Glide finish, and after it no notification may come back.
        for (int i = 0; i < 50; i++, Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void theServicePlaysThroughTheEngineAndGoesOnPastASongThatFails() {
        // BROKEN fails to prepare, so onFailure leaves it current and nothing plays. Skip then
        // moves to ONE, whose prepare succeeds, and onSuccess starts it.
        service.openQueue(Arrays.asList(BROKEN, ONE), 0);
        assertFalse(service.isPlaying());
        controller.withIntent(new Intent(MusicService.ACTION_SKIP)).startCommand(0, 1);
        assertTrue(service.isPlaying());
        // players.get(0) is the service's single MediaPlayer, which is reused through reset for
        // each song.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
        assertEquals(DataSource.toDataSource(app, Uri.parse(ONE.data)), shadowOf(players.get(0)).getDataSource());
    }

    @Test
    public void theEngineReportsEachSourceAndDrivesTheEqualizer() throws Exception {
        MediaPlayerEngine engine = new MediaPlayerEngine(app);
        List<String> heard = new ArrayList<>();
        engine.setListener(new PlaybackEngine.PlaybackListener() {
            @Override
            public void onSuccess() {
                // Reading the duration inside onSuccess works because the engine sets PREPARED
                // before calling it.
                heard.add("prepared " + engine.getDuration());
            }

            @Override
            public void onFailure() {
                heard.add("failed");
            }
        });
        engine.setDataSource(ONE.data);
        assertTrue(engine.start());
        assertTrue(engine.isPlaying());
        engine.setDataSource(TWO.data);
        assertTrue(engine.start());
        engine.setDataSource(BROKEN.data);
        assertEquals(Arrays.asList("prepared 180000", "prepared 240000", "failed"), heard);
        // After the failed source the state is ERROR, so start refuses to play.
        assertFalse(engine.start());
        assertEquals(MediaPlayerEngine.STATE_ERROR, engine.getState());

        // Robolectric's Equalizer knows a band's level once it is set, as the device's equalizer screen does
        Field equalizer = MediaPlayerEngine.class.getDeclaredField("equalizer");
        equalizer.setAccessible(true);
        ((Equalizer) equalizer.get(engine)).setBandLevel((short) 2, (short) 300);
        // getBandLevel reads back, through the engine's short cast, the level of 300 mB set on
        // band 2 of the private equalizer.
        assertEquals(300, engine.getBandLevel(2));
        assertFalse(engine.loadPreset("No such preset"));
        engine.release();
    }
}
