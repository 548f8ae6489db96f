package raltelix.util;

public interface IEntityPlayer {
    /**
     * The dimension is passed as a plain int.
     */
    void mp$setDimensionToTPTo(int dimension);
}
