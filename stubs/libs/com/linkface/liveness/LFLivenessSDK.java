/*
 * Stand-in for com.linkface.liveness.LFLivenessSDK (Linkface liveness SDK): only its image
 * result type, one captured frame (JPEG bytes in the public field image).
 */
package com.linkface.liveness;

import java.io.Serializable;

public class LFLivenessSDK {

    public static class LFLivenessImageResult implements Serializable {
        public byte[] image;

        public LFLivenessImageResult(byte[] image) {
            this.image = image;
        }
    }
}
