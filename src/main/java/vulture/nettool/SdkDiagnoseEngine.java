/*
 * Sends diagnosis commands to the native SDK through NNTJni, each as a function name and a string
 * payload, and discards the strings it returns.
 */
package vulture.nettool;

import com.valvirex.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public final class SdkDiagnoseEngine implements DiagnoseEngine {
    /**
     * do network diagnosis.
     *
     * @param params the parameters
     */
    public final void start(DiagnoseParams params) {
        // The gateway, network type, network key, signal level and both flags are fixed constants
        // here; only the server, user, extra data, OS version and bandwidth entries come from
        // params.
        Map<String, Object> map = new HashMap(13);
        map.put("serverIp", params.getServerIp());
        map.put("serverPort", params.getServerPort());
        map.put("userId", params.getUserId());
        map.put("gwIp", "");
        map.put("gwMacAddr", "");
        map.put("netType", 0);
        map.put("netKey", "wifi");
        map.put("signalLevel", -1);
        map.put("extraData", params.getExtraData());
        map.put("osVersion", params.getOsVersion());
        map.put("sendMaxBw", params.getSendMaxBw());
        map.put("recvMaxBw", params.getRecvMaxBw());
        map.put("isAutoDetect", false);
        map.put("isUdp", false);

        NNTJni.invokeSdk("start", JsonUtil.toJson(map));
    }

    public final void init() {
        // Called from the DiagnoseManager constructor, before any start or stop.
        NNTJni.invokeSdk("initNNT", "");
    }

    public final void stop() {
        NNTJni.invokeSdk("stop", "");
    }

}
