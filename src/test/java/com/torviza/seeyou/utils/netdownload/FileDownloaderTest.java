/*
 * Checks that a download whose body ends early throws IOException. The 10 000 ms timeout fails the
 * test if the download hangs instead.
 */
package com.torviza.seeyou.utils.netdownload;

import static org.junit.Assert.assertThrows;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.stub.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

    @Test(timeout = 10_000)
    public void aDownloadThatEndsEarlyFailsInsteadOfHanging() throws Exception {
        BackendServer backend = Backend.fresh();
        // The 20-character reply is in place when the downloader is built.
        backend.reply("/apk/app.apk", "0123456789abcdefghij");
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "download");
        FileDownloader downloader = new FileDownloader(RuntimeEnvironment.getApplication(),
                "http://downloads.example/apk/app.apk", dir, 2, "app.apk");
        // Shortened to 5 characters before download, so the body ends before its expected length.
        backend.reply("/apk/app.apk", "01234");
        assertThrows(IOException.class, () -> downloader.download(size -> { }));
    }
}
