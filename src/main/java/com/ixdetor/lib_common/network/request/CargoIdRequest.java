/*
 * Request body holding one cargo id, fixed at construction.
 */
package com.ixdetor.lib_common.network.request;

public class CargoIdRequest {
    public long cargoId;

    public CargoIdRequest(long cargoId) {
        this.cargoId = cargoId;
    }
}
