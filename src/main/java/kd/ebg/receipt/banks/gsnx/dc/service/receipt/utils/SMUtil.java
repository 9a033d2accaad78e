/*
 * Wraps Bouncy Castle's SM2 signer and engine on the sm2p256v1 curve. Each public method builds a
 * fresh signer or engine from a hex key, feeds it the UTF-8 bytes of the text and returns the raw
 * result, so an instance keeps no state between calls. Signing and encryption draw new randomness
 * from a SecureRandom, so their output differs between calls for the same input. A signature from
 * sm2Sign checks with sm2SignValidate under the matching public key, and sm2Decrypt undoes
 * sm2Encrypt under the matching private key. Checked Bouncy Castle failures come back as
 * IllegalStateException.
 */
package kd.ebg.receipt.banks.gsnx.dc.service.receipt.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.util.encoders.Hex;

/**
 * SM2 signing and encryption over UTF-8 text. Keys are hex strings: the private key is the scalar
 * d, the public key the uncompressed point 04||X||Y. Ciphertext is in C1C3C2 order.
 */
public class SMUtil {
    /**
     * Looked up once and only read afterwards. DOMAIN repackages the curve, generator, order and
     * cofactor for the key parameter classes.
     */
    private static final X9ECParameters SM2 = GMNamedCurves.getByName("sm2p256v1");
    private static final ECDomainParameters DOMAIN = new ECDomainParameters(SM2.getCurve(), SM2.getG(), SM2.getN(), SM2.getH());

    public byte[] sm2Sign(String privateKey, String text) {
        SM2Signer signer = new SM2Signer();
        // No user ID is passed, so Bouncy Castle's default SM2 ID goes into the digest.
        // sm2SignValidate likewise passes none, which is why the two agree.
        signer.init(true, new ParametersWithRandom(privateKey(privateKey), new SecureRandom()));
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        signer.update(bytes, 0, bytes.length);
        try {
            return signer.generateSignature();
        } catch (CryptoException e) {
            throw new IllegalStateException("SM2签名失败", e);
        }
    }

    public boolean sm2SignValidate(String publicKey, byte[] sign, String text) {
        SM2Signer signer = new SM2Signer();
        signer.init(false, publicKey(publicKey));
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        signer.update(bytes, 0, bytes.length);
        // A signature that does not match this text and key gives false here rather than an
        // exception.
        return signer.verifySignature(sign);
    }

    public byte[] sm2Encrypt(String publicKey, String text) {
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        engine.init(true, new ParametersWithRandom(publicKey(publicKey), new SecureRandom()));
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        try {
            return engine.processBlock(bytes, 0, bytes.length);
        } catch (InvalidCipherTextException e) {
            throw new IllegalStateException("SM2加密失败", e);
        }
    }

    public String sm2Decrypt(String privateKey, byte[] data) {
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        engine.init(false, privateKey(privateKey));
        try {
            // processBlock checks the C3 hash after decrypting. A wrong key or altered bytes fail
            // that check and throw InvalidCipherTextException, which is rethrown below.
            return new String(engine.processBlock(data, 0, data.length), StandardCharsets.UTF_8);
        } catch (InvalidCipherTextException e) {
            throw new IllegalStateException("SM2解密失败", e);
        }
    }

    private static ECPrivateKeyParameters privateKey(String hex) {
        // The whole hex string is read as one base-16 number, so a string that is not hex throws
        // NumberFormatException.
        return new ECPrivateKeyParameters(new BigInteger(hex, 16), DOMAIN);
    }

    private static ECPublicKeyParameters publicKey(String hex) {
        // Hex.decode and decodePoint throw on strings that do not decode to a point on this curve.
        return new ECPublicKeyParameters(SM2.getCurve().decodePoint(Hex.decode(hex)), DOMAIN);
    }
}
