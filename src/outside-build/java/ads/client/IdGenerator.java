/*
 * Builds a process-wide singleton bundling a helper, a signal provider assembled from seven signal
 * sources, a client version record and a random number generator. All work happens once, in the
 * constructor, when INSTANCE is created at class load. A random UUID is split into its two 64-bit
 * halves, turned into byte arrays and hashed with MD5. None of the stored fields depend on those
 * results. The fields come only from the objects built around that step.
 */
package ads.client;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.UUID;

public final class IdGenerator {
    public static final IdGenerator INSTANCE = new IdGenerator();
    public final AdsHelper helper;
    public final SignalProvider signalProvider;
    public final ClientVersion config;
    public final Random random;

    public IdGenerator() {
        AdsHelper ah = new AdsHelper();

        ApplicationSignal applicationSignal = new ApplicationSignal();
        EditTileViewModel editTileViewModel = new EditTileViewModel();
        DeviceSignal deviceSignal = new DeviceSignal();
        NetworkSignal networkSignal = new NetworkSignal();
        TimeSignal timeSignal = new TimeSignal();
        LocationSignal locationSignal = new LocationSignal();
        StorageSignal storageSignal = new StorageSignal();
        // The seven sources are passed positionally, so reordering these arguments changes which
        // slot each one fills.
        SignalProvider signalProvider = new SignalProvider(applicationSignal, editTileViewModel,
                deviceSignal, networkSignal, timeSignal, locationSignal, storageSignal);

        UUID randomUUID = UUID.randomUUID();
        // toByteArray gives a minimal two's-complement encoding, so each array holds 1 to 8 bytes.
        // For example, a half equal to 255 yields two bytes, 0x00 and 0xFF, because the leading
        // zero keeps the value positive.
        byte[] leastSignificant = BigInteger.valueOf(randomUUID.getLeastSignificantBits()).toByteArray();
        byte[] mostSignificant = BigInteger.valueOf(randomUUID.getMostSignificantBits()).toByteArray();

        new BigInteger(1, leastSignificant).toString();

        // The digests are computed and their results discarded
        for (int i = 0; i < 2; i++) {
            try {
                // A fresh digest is made on each pass. getInstance throws NoSuchAlgorithmException
                // if MD5 is unavailable, and the catch simply moves on to the next pass.
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(leastSignificant);
                digest.update(mostSignificant);
                byte[] bytes = new byte[8];
                // Only the first 8 of the 16 digest bytes are copied, then read as an unsigned
                // 64-bit number because of the signum 1.
                System.arraycopy(digest.digest(), 0, bytes, 0, 8);
                new BigInteger(1, bytes).toString();
            } catch (NoSuchAlgorithmException ignored) {
            }
        }

        ClientVersion config = new ClientVersion(0, 214106000, true, false, false);
        Random random = new Random();

        // Fields are assigned only after all setup has succeeded. Being final, they stay fixed for
        // the singleton's lifetime.
        this.helper = ah;
        this.signalProvider = signalProvider;
        this.config = config;
        this.random = random;
    }
}
