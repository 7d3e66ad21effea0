/*
 * Copies and reads whole files, both by pumping bytes through Streams.copy. copyTo refuses an
 * existing target, makes the parent folders, then copies; readText collects the whole file in
 * memory before decoding it.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class FileUtils {
    /**
     * Copies source to target and creates missing parent folders. An existing target is never
     * overwritten.
     */
    public static void copyTo(File source, File target) throws IOException {
        // The check runs before any stream opens, so an existing target is neither created nor
        // truncated.
        if (target.exists()) throw new IOException("The target file already exists: " + target);
        File parent = target.getParentFile();
        if (parent != null) parent.mkdirs();
        try (FileInputStream input = new FileInputStream(source);
             FileOutputStream output = new FileOutputStream(target)) {
            Streams.copy(input, output);
        }
    }

    /** The whole file as UTF-8 text. */
    public static String readText(File file) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (FileInputStream input = new FileInputStream(file)) {
            Streams.copy(input, bytes);
        }
        // Decoding only after the full read keeps intact a multi-byte UTF-8 character that spans
        // two 8192-byte copy buffers.
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
