// Stand-in for the SDK's random helper.
package app.core.lib.common.base.util;

import java.util.Random;

public class RandomUtil {
    private static final Random random = new Random();

    /**
     * A random whole number from min to max, both included.
     */
    public static int randomInt(int min, int max) {
        if (max <= min) return min;
        return min + random.nextInt(max - min + 1);
    }
}
