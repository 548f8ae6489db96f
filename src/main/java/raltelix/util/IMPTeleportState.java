/*
 * Lets an implementer track a three-step teleport state, its target dimension and a position.
 */
package raltelix.util;

public interface IMPTeleportState {
    enum TPState { IDLE, PREPARE, READY }

    void mp$setDimensionToTPTo(int dimension);

    boolean mp$isPreparing();

    void mp$setReady();

    void mp$setGoodPosition(double posX, double posY, double posZ);
}
