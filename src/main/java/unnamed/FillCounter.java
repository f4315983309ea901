package unnamed;

/**
 * Shared by a position's layers: count is the ads filled, total the sum added by the layers that
 * won (their priorities).
 */
public class FillCounter {
    private int count;
    private int total;

    public int getCount() {
        return count;
    }

    public int getTotal() {
        return total;
    }

    public void increment() {
        count++;
    }

    public void add(int value) {
        total += value;
    }
}
