/*
 * Builds a one-network MaxMind DB in memory and returns it as the bytes of a 7z archive that holds
 * it as db.mmdb. country and province encode the data record with map, array and str. mmdb lays
 * the search tree, the data and the metadata around that record, and sevenZ packs the result.
 * field and concat underlie every encoder, and nothing keeps state between calls.
 */
package com.netease.uu.boost;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Test data: a MaxMind DB (format 2.0, IPv4, 24-bit records) with one network, packed in a 7z
 * archive as the tunnel hands it to ProxyManage.loadIPDB.
 */
final class GeoDb {
    private GeoDb() {
    }

    /** A country database placing prefix/bits in the country isoCode. */
    static byte[] country(String prefix, int bits, String isoCode) throws Exception {
        byte[] data = map(1, str("country"), map(1, str("iso_code"), str(isoCode)));
        return sevenZ(mmdb(prefix, bits, data, "GeoIP2-Country"));
    }

    /** A city database placing prefix/bits in the province (English name) of China. */
    static byte[] province(String prefix, int bits, String province) throws Exception {
        byte[] data = map(1, str("subdivisions"), array(1, map(1, str("names"), map(1, str("en"), str(province)))));
        return sevenZ(mmdb(prefix, bits, data, "GeoIP2-City"));
    }

    private static byte[] mmdb(String prefix, int bits, byte[] data, String type) {
        String[] parts = prefix.split("\\.");
        long address = 0;
        for (String part : parts) address = (address << 8) | Integer.parseInt(part);
        int nodes = bits;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < nodes; i++) {
            int bit = (int) ((address >> (31 - i)) & 1);
            // A record equal to node_count means no data, and a record above it points into the
            // data section at record − node_count − 16, so nodes + 16 is offset 0, where the data
            // starts. For 8 bits, node 0 (bit 0) holds left 1 and right 8.
            int onPath = i + 1 < nodes ? i + 1 : nodes + 16;   // the last node points at the data
            int left = bit == 0 ? onPath : nodes;
            int right = bit == 1 ? onPath : nodes;
            write24(out, left);
            write24(out, right);
        }
        // The 16 zero bytes separate the tree from the data section, which is why data offsets are
        // counted from after them.
        out.write(new byte[16], 0, 16);
        out.write(data, 0, data.length);
        byte[] marker = "\u00AB\u00CD\u00EFMaxMind.com".getBytes(StandardCharsets.ISO_8859_1);
        out.write(marker, 0, marker.length);
        // The 9 must match the number of key-value pairs that follow.
        byte[] metadata = map(9,
                str("node_count"), uint(6, nodes),
                str("record_size"), uint(5, 24),
                str("ip_version"), uint(5, 4),
                str("database_type"), str(type),
                str("languages"), array(1, str("en")),
                str("binary_format_major_version"), uint(5, 2),
                str("binary_format_minor_version"), uint(5, 0),
                str("build_epoch"), new byte[]{1, 2, 1},   // uint64 (extended type 9) 1
                str("description"), map(1, str("en"), str("test")));
        out.write(metadata, 0, metadata.length);
        return out.toByteArray();
    }

    private static byte[] sevenZ(byte[] content) throws Exception {
        File file = File.createTempFile("geo", ".7z");
        try (SevenZOutputFile out = new SevenZOutputFile(file)) {
            SevenZArchiveEntry entry = out.createArchiveEntry(new File("db.mmdb"), "db.mmdb");
            entry.setSize(content.length);
            out.putArchiveEntry(entry);
            out.write(content);
            out.closeArchiveEntry();
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        file.delete();
        return bytes;
    }

    private static void write24(ByteArrayOutputStream out, int value) {
        out.write((value >> 16) & 0xff);
        out.write((value >> 8) & 0xff);
        out.write(value & 0xff);
    }

    private static byte[] str(String text) {
        return field(2, text.getBytes(StandardCharsets.UTF_8));
    }

    /** type 5 (uint16, 2 bytes) or 6 (uint32, 4 bytes), big-endian. */
    private static byte[] uint(int type, int value) {
        // For uint(5, 24) the four bytes are 0, 0, 0, 24 and only the last two are kept, which
        // gives 0xA2 0x00 0x18.
        byte[] four = {(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
        return field(type, type == 5 ? new byte[]{four[2], four[3]} : four);
    }

    private static byte[] map(int entries, byte[]... keysAndValues) {
        // The control byte puts type 7 in the top three bits and the entry count below them, e.g.
        // 0xE9 for nine entries, so counts must stay below 29.
        return concat(new byte[]{(byte) ((7 << 5) | entries)}, concat(keysAndValues));
    }

    private static byte[] array(int entries, byte[]... values) {
        return concat(new byte[]{(byte) entries, 4}, concat(values));   // extended type 11 = 7 + 4
    }

    private static byte[] field(int type, byte[] payload) {
        // The payload length sits in the low five bits, so payloads must be at most 28 bytes; the
        // 14-byte string "GeoIP2-Country" gets 0x4E.
        return concat(new byte[]{(byte) ((type << 5) | payload.length)}, payload);
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) out.write(part, 0, part.length);
        return out.toByteArray();
    }
}
