package top.cyrebex.mojangapi;

/**
 * This enum represents all available APIs
 *
 */
public enum APIS {

    /**
     * Adding or reordering constants changes ordinal() values and the order of values().
     */
    MOJANG,
    MCAPI

}
