/*
 * Robolectric tests of systoolsex's static entry points with a started activity. They cover an
 * HTTP round trip against a local server, the channel name, the back-from-background flag that
 * reads true once, and the cleanup of the resource subfolders under the files folder.
 */
package tangram.engine.tools;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gds.lahy.egame.YayoGameMidlet;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class systoolsexTest {
	private final ActivityController<YayoGameMidlet> game = Robolectric.buildActivity(YayoGameMidlet.class).setup();

	@Test
	public void httpPostSendsTheXmlAndHandsTheReplyToTheGame() throws Exception {
		final String[] got = new String[1];
		// Port 0 lets the system choose a free local port; it is read back below to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				// The handler undoes the URL encoding, so got[0] should equal the text that was
				// passed in; it replies with the five bytes "login".
				got[0] = URLDecoder.decode(new String(ex.getRequestBody().readAllBytes(), "utf-8"), "utf-8");
				ex.sendResponseHeaders(200, 5);
				ex.getResponseBody().write("login".getBytes());
				ex.close();
			}
		});
		server.start();
		systoolsex ex = spy(systoolsex.sstl_ex);
		systoolsex.sstl_ex = ex;
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/p";
		systoolsex.GAME_HttpGet_ex(url, "<a>b & c</a>");
		shadowOf(Looper.getMainLooper()).idle();
		// The reply arrives on a worker thread, so the check waits up to ten seconds for it.
		verify(ex, timeout(10000)).ucsendPhpLogin("login");
		assertEquals("<a>b & c</a>", got[0]);
		server.stop(0);
		// With the server stopped the post fails, and after one second the game must still have
		// had only the first reply.
		systoolsex.GAME_HttpGet_ex(url, "<a/>");
		shadowOf(Looper.getMainLooper()).idle();
		verify(ex, after(1000).times(1)).ucsendPhpLogin(anyString());
	}

	@Test
	public void channelNameComesFromTheManifest() {
		assertEquals("egame", systoolsex.GAME_GetQudao(0));
	}

	@Test
	public void backFromTheBackgroundIsToldOnce() {
		assertFalse(systoolsex.GAME_isBackstageToRece_ex());
		// Only the restart step raises the flag; reading it clears it, so the next query is false.
		game.pause().stop().restart().resume();
		assertTrue(systoolsex.GAME_isBackstageToRece_ex());
		assertFalse(systoolsex.GAME_isBackstageToRece_ex());
	}

	@Test
	public void deleteDirClearsTheResourceSubfolders() throws IOException {
		// A first call clears anything earlier runs left behind, so the mkdirs calls below can
		// return true.
		systoolsex.GAME_deleteDir();
		File res = new File(systools.tt_tfPath + "resource");
		for (String sub : new String[] {"resource", "img", "dat", "other"}) {
			assertTrue(new File(res, sub + "/x").mkdirs());
			assertTrue(new File(res, sub + "/x/f").createNewFile());
		}
		systoolsex.GAME_deleteDir();
		// Only "other" and its contents must survive; the resource, img and dat subfolders go
		// entirely.
		assertArrayEquals(new String[] {"other"}, res.list());
		assertTrue(new File(res, "other/x/f").exists());
	}
}
