/*
 * Converts an XMSS public key between its byte form and its parts: an optional 4-byte big-endian
 * OID, then the n-byte root, then the n-byte public seed. decode tells whether an OID is present
 * from the input length alone. encode writes the OID only when it is nonzero. resolve either
 * decodes an encoding or builds the key from raw parts.
 */
package org.bouncycastle.crypto.params;

import okio.Buffer$$ExternalSyntheticBUOutline0;

import org.bouncycastle.crypto.signers.xmss.XMSSEngine;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.Pack;

class XMSSPublicKeyCodec
{
    private static final int OID_SIZE = 4; // sizeof(u32) in bytes

    private final int oid;
    private final byte[] root;
    private final byte[] publicSeed;

    private XMSSPublicKeyCodec(int oid, byte[] root, byte[] publicSeed)
    {
        this.oid = oid;
        this.root = root;
        this.publicSeed = publicSeed;
    }

    public static XMSSPublicKeyCodec decode(byte[] encoding, int n)
    {
        final int publicKeysize = n + n; // P + R
        final int publicKeysizeWithOID = n + n + OID_SIZE; // P + R + 4

        int oid;
        byte[] root;
        byte[] publicSeed;

        // With n = 32, a 64-byte input takes this branch and a 68-byte input takes the next one.
        // The OID falls back to 0, which matches encode leaving out a zero OID.
        if (encoding.length == publicKeysize)
        {
            oid = 0; // use default OID
            root = Arrays.copyOfRange(encoding, 0, n);
            publicSeed = Arrays.copyOfRange(encoding, n, publicKeysize);
        }
        else if (encoding.length == publicKeysizeWithOID)
        {
            oid = Pack.bigEndianToInt(encoding, 0);
            root = Arrays.copyOfRange(encoding, OID_SIZE, OID_SIZE + n);
            publicSeed = Arrays.copyOfRange(encoding, OID_SIZE + n, OID_SIZE + n + n);
        }
        else
        {
            // Any other length is reported through m$2; if that call returns, decode yields null.
            Buffer$$ExternalSyntheticBUOutline0.m$2("public key has wrong size");
            return null;
        }
        return new XMSSPublicKeyCodec(oid, root, publicSeed);
    }

    public static byte[] encode(int oid, byte[] root, byte[] publicSeed)
    {
        // encode(0, root, seed) gives 2n bytes, which decode reads back with OID 0, so the round
        // trip holds.
        final int oidSize = oid != 0 ? OID_SIZE : 0;
        // Root and seed lengths are not checked here, so the output size follows the arrays passed
        // in.
        final byte[] res = new byte[oidSize + root.length + publicSeed.length];
        int offset = 0;

        if (oidSize != 0)
        {
            Pack.intToBigEndian(oid, res, offset);
            offset = OID_SIZE;
        }

        System.arraycopy(root, 0, res, offset, root.length);
        offset += root.length;

        System.arraycopy(publicSeed, 0, res, offset, publicSeed.length);

        return res;
    }

    /**
     * Decodes the encoded public key if one is given, otherwise builds the key from the raw
     * root and public seed together with the given XMSS-OID.
     */
    public static XMSSPublicKeyCodec resolve(byte[] encPublicKey, int n, int oid, byte[] root, byte[] publicSeed)
    {
        // A non-null encoding wins, and the oid, root and publicSeed arguments are then ignored.
        if (encPublicKey != null)
        {
            return decode(encPublicKey, n);
        }

        // Each raw part goes through XMSSEngine.validateOrAllocate with n and a label before it is
        // stored.
        return new XMSSPublicKeyCodec(
            oid,
            XMSSEngine.validateOrAllocate(root, n, "root"),
            XMSSEngine.validateOrAllocate(publicSeed, n, "publicSeed")
        );
    }

    public int getOid()
    {
        return oid;
    }

    public byte[] getPublicSeed()
    {
        return publicSeed;
    }

    public byte[] getRoot()
    {
        return root;
    }
}
