// Stand-in for TACZ's ClientGunIndex: a gun's type and its display.
package com.tacz.guns.client.resource.index;

import com.tacz.guns.client.resource.GunDisplayInstance;

public class ClientGunIndex {
    private final String type;
    private final GunDisplayInstance display;

    public ClientGunIndex(String type, GunDisplayInstance display) {
        this.type = type;
        this.display = display;
    }

    public String getType() {
        return type;
    }

    public GunDisplayInstance getDisplay() {
        return display;
    }
}
