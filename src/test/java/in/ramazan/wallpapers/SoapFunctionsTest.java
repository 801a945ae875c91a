/*
 * Checks two Soap_functions calls: turning a server path into a url, which needs no network, and
 * asking the loopback service for a sized download url.
 */
package in.ramazan.wallpapers;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoapFunctionsTest {

	@Test
	public void serverPathsBecomeEncodedHttpUrls() {
		// Trace: of the path before httpdocs only host:81 stays, as the host; backslashes turn to
		// slashes and the space becomes %20.
		assertEquals("http://host:81/thumbs/Eid%20Mubarak.jpg",
				new Soap_functions().getValidUrl("C:\\inetpub\\vhosts\\host:81\\httpdocs\\thumbs\\Eid Mubarak.jpg"));
	}

	@Test
	public void downloadUrlIsForTheAskedSizeAndAFaultGivesZero() throws Exception {
		AppRunner.startService();
		Soap_functions sf = new Soap_functions();
		String original = sf.getWallpaperOfRamazan().get(2).get("original_path");
		// Row 2 has wid 3, and the asked width and height go into the file name the service
		// returns.
		assertTrue(sf.getImageUrlToDownload(original, 480, 800).matches("http://127\\.0\\.0\\.1:\\d+/images/3_480x800\\.jpg"));
		assertEquals("0", sf.getImageUrlToDownload("no image here", 480, 800));
	}
}
