package cn.jpush.android.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileMd5VerifierTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void acceptsTheFileWithItsMd5AndRefusesAnother() throws Exception {
        File file = folder.newFile("download.bin");
        Files.write(file.toPath(), "hello".getBytes(StandardCharsets.UTF_8));

        assertTrue(FileMd5Verifier.verifyFileMd5("5d41402abc4b2a76b9719d911017c592", file));
        assertFalse(FileMd5Verifier.verifyFileMd5("5d41402abc4b2a76b9719d911017c593", file));
    }

    @Test
    public void anEmptyFileIsRefusedAndAnEmptyMd5Accepted() throws Exception {
        File empty = folder.newFile("empty.bin");

        assertFalse(FileMd5Verifier.verifyFileMd5("d41d8cd98f00b204e9800998ecf8427e", empty));
        assertTrue(FileMd5Verifier.verifyFileMd5("", new File(folder.getRoot(), "missing")));
    }
}
