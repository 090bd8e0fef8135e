// Part of the stand-in of the app's backend (stubs/backend): push devices.
package backend;

import org.json.JSONObject;

/** DEVICE_SAVE: the push client id (deviceid) of the token's user (table "devices": client_id, deviceid; one a user). */
class PushApi {

	static void register(BackendServer s) {
		s.on("device_save", r -> {
			JSONObject user = s.store().user(r);
			JSONObject device = s.store().find("devices", "client_id", user.getString("id"));
			if (device == null)
				device = s.store().add("devices", new JSONObject().put("client_id", user.getString("id")));
			device.put("deviceid", r.param("deviceid"));
			return null;
		});
	}
}
