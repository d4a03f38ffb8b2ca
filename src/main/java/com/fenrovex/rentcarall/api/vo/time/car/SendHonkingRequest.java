/*
 * Request to sound a car's horn to find it, naming the car by its terminal IMEI rather than by car
 * id.
 */
package com.fenrovex.rentcarall.api.vo.time.car;

import com.fenrovex.rentcarall.api.vo.BaseRequest;

/**
 * 鸣笛找车
 */
public class SendHonkingRequest extends BaseRequest {
    private String terminal;//IMEI号

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }
}
