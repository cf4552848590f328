package at.pelvevan.ld33.map;

import java.util.Random;

/**
 * Height maps made by midpoint displacement (diamond-square), spread over 0..1.
 */
public class MidpointDisplacement {

    /**
     * @param feature_size spacing of the first random points; halved until every cell is set
     * @param width cells along x
     * @param height cells along y
     * @param roughness factor the displacement shrinks by at each halving
     * @param seed the same seed gives the same map
     * @return heights as map[x][y], the lowest 0 and the highest 1
     */
    public static float[][] getMap(int feature_size, int width, int height, float roughness, long seed) {
        Random random = new Random(seed);
        float[][] map = new float[width][height];

        // Seeds every feature_size-th cell. With width 65 and feature_size 16 that is 0, 16, 32,
        // 48 and 64, so seeds lie on both edges.
        for (int x = 0; x < width; x += feature_size) {
            for (int y = 0; y < height; y += feature_size) {
                map[x][y] = random.nextFloat();
            }
        }

        float displacement = 0.5f;
        // With feature_size 16 the steps are 16, 8, 4 and 2. The last pass has half 1, so it fills
        // the cells directly between set ones.
        for (int step = feature_size; step > 1; step /= 2) {
            int half = step / 2;
            // square step: the centre of each square from its corners
            for (int x = half; x < width; x += step) {
                for (int y = half; y < height; y += step) {
                    map[x][y] = average(map, width, height, x, y, half, true) + offset(random, displacement);
                }
            }
            // diamond step: the middle of each edge from its neighbours
            for (int x = 0; x < width; x += half) {
                // Columns that are even multiples of half start at half; odd ones start at 0. Edge
                // midpoints alternate that way between square centres.
                for (int y = (x / half) % 2 == 0 ? half : 0; y < height; y += step) {
                    map[x][y] = average(map, width, height, x, y, half, false) + offset(random, displacement);
                }
            }
            // With roughness 2 the random amplitude halves at each level: 0.5, 0.25, 0.125. A
            // roughness below 1 would grow it instead.
            displacement /= roughness;
        }

        normalize(map);
        return map;
    }

    private static final int[][] DIAGONAL = {{-1, -1}, {1, -1}, {-1, 1}, {1, 1}};
    private static final int[][] STRAIGHT = {{-1, 0}, {1, 0}, {0, -1}, {0, 1}};

    /**
     * Mean of the four neighbours at distance d, diagonal or straight; those off the map are left out.
     */
    private static float average(float[][] map, int width, int height, int x, int y, int d, boolean diagonal) {
        float sum = 0;
        int count = 0;
        for (int[] direction : diagonal ? DIAGONAL : STRAIGHT) {
            int nx = x + direction[0] * d;
            int ny = y + direction[1] * d;
            if (nx >= 0 && nx < width && ny >= 0 && ny < height) {
                sum += map[nx][ny];
                count++;
            }
        }
        // At the border only on-map neighbours count, so an edge midpoint at x 0 averages three.
        // If no neighbour is on the map this is 0/0, which is NaN.
        return sum / count;
    }

    private static float offset(Random random, float displacement) {
        // Uniform in [-displacement, displacement), since nextFloat is in [0, 1).
        return (random.nextFloat() * 2f - 1f) * displacement;
    }

    private static void normalize(float[][] map) {
        // Starts at -MAX_VALUE and not at Float.MIN_VALUE, which is the smallest positive float.
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (float[] column : map) {
            for (float value : column) {
                min = Math.min(min, value);
                max = Math.max(max, value);
            }
        }
        // A flat map keeps a range of 1, so every cell becomes 0 rather than dividing by zero.
        float range = max > min ? max - min : 1f;
        for (float[] column : map) {
            for (int y = 0; y < column.length; y++) {
                column[y] = (column[y] - min) / range;
            }
        }
    }
}
