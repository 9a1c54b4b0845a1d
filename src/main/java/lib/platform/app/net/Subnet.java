/*
 * Matches IPv4 addresses against a network. The constructor strings and each queried string all go
 * through parse, which packs four dotted octets into one int. An address matches when its masked
 * bits equal the stored network, and matches runs the same test as contains.
 */
package lib.platform.app.net;

/**
 * An IPv4 network given by an address and a mask ("10.0.0.0", "255.0.0.0"): contains() tells
 * whether an IPv4 address lies in it. A string that is not an IPv4 address lies in none.
 */
public class Subnet {
    private final int network;
    private final int mask;

    /** Throws NumberFormatException when ip or mask is not a dotted IPv4 address. */
    public Subnet(String ip, String mask) {
        Integer address = parse(ip);
        Integer bits = parse(mask);
        if (address == null || bits == null) {
            throw new NumberFormatException("not an IPv4 subnet: " + ip + "/" + mask);
        }
        this.mask = bits;
        this.network = address & bits;
    }

    public boolean contains(String ip) {
        Integer address = parse(ip);
        return address != null && (address & mask) == network;
    }

    public boolean matches(String ip) {
        return contains(ip);
    }

    private static Integer parse(String ip) {
        if (ip == null) return null;
        // The -1 limit keeps trailing empty parts, so "1.2.3." splits into four parts and then
        // fails on the empty one.
        String[] parts = ip.split("\\.", -1);
        if (parts.length != 4) return null;
        int value = 0;
        for (String part : parts) {
            if (part.isEmpty() || part.length() > 3) return null;
            int octet;
            try {
                octet = Integer.parseInt(part);
            } catch (NumberFormatException e) {
                return null;
            }
            if (octet < 0 || octet > 255) return null;
            // Octets go in most significant first. A first octet of 128 or more makes the int
            // negative, and the bitwise masking works on it unchanged.
            value = (value << 8) | octet;
        }
        return value;
    }
}
