/*
 * Wraps one SevenZFile, which the constructor opens and the caller must close. Entries are visited
 * in order, and read works on whichever entry nextEntry last returned.
 */
package archive;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

import java.io.File;
import java.io.IOException;

/**
 * A 7z archive read entry by entry (Apache Commons Compress' SevenZFile): nextEntry() moves to the
 * next entry, read() reads from it.
 */
public class SevenZipArchive {
    private final SevenZFile file;

    /**
     * A snapshot of an entry's name and size, copied when nextEntry returns it.
     */
    public static class Entry {
        public final String name;
        public final long size;

        Entry(SevenZArchiveEntry entry) {
            this.name = entry.getName();
            this.size = entry.getSize();
        }
    }

    public SevenZipArchive(File archive) throws IOException {
        this.file = new SevenZFile(archive);
    }

    /** The next entry, or null at the end. */
    public Entry nextEntry() throws IOException {
        SevenZArchiveEntry entry = file.getNextEntry();
        return entry == null ? null : new Entry(entry);
    }

    /** Reads up to len bytes of the current entry, until they are all read or the entry ends. */
    public int read(byte[] buffer, int offset, int len) throws IOException {
        int total = 0;
        // SevenZFile may return fewer bytes than asked, so this loops. Example: len 4096 with 1000
        // bytes left returns 1000, and the next call returns -1.
        while (total < len) {
            int n = file.read(buffer, offset + total, len - total);
            if (n < 0) break;
            total += n;
        }
        // Gives -1 only when nothing was read for a non-zero len; a len of 0 returns 0.
        return total == 0 && len > 0 ? -1 : total;
    }

    public void close() throws IOException {
        file.close();
    }
}
