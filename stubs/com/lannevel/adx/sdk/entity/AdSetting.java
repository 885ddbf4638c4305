// Replacement for the maker's ad exchange SDK (com.lannevel.adx.sdk): the ad settings the maker's server
// would answer, here read from the asset ad_settings.json and parsed with org.json.
package com.lannevel.adx.sdk.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * {"data":{"app":{platform:appId}, "as":{switches, slot ids, sdk lists, ermr, "wf":[slot waterfalls]}}}.
 * Absent keys read as defaults (0, false, "", empty lists); the parsed values never change.
 */
public class AdSetting {
    private final Data data;

    public AdSetting() {
        this(new JSONObject());
    }

    AdSetting(JSONObject o) {
        data = new Data(obj(o, "data"));
    }

    public static AdSetting parse(String json) throws JSONException {
        return new AdSetting(new JSONObject(json));
    }

    public Data getData() {
        return data;
    }

    static JSONObject obj(JSONObject o, String key) {
        JSONObject v = o.optJSONObject(key);
        return v != null ? v : new JSONObject();
    }

    static List<String> strings(JSONObject o, String key) {
        List<String> list = new ArrayList<>();
        JSONArray a = o.optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) {
            list.add(a.optString(i));
        }
        return Collections.unmodifiableList(list);
    }

    static Map<String, String> stringMap(JSONObject o) {
        Map<String, String> map = new HashMap<>();
        for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, o.optString(key));
        }
        return map;
    }

    public static class Data {
        // platform (gdt, tt, ks, ssp, noah, op, smb) -> app id; smb as "appId&appKey"
        private final Map<String, String> app;
        private final As as;

        Data(JSONObject o) {
            app = stringMap(obj(o, "app"));
            as = new As(obj(o, "as"));
        }

        public String getAppId(String platform) {
            String id = app.get(platform);
            return id != null ? id : "";
        }

        public As getAs() {
            return as;
        }

        public static class As {
            private final JSONObject sw;
            private final JSONObject ids;
            private final long sto;
            private final List<String> bk;
            private final List<String> fbk;
            private final List<String> ns;
            private final Map<String, Ermr> ermr = new HashMap<>();
            private final Map<Long, Wf> wf = new HashMap<>();

            As(JSONObject o) {
                sw = obj(o, "sw");
                ids = obj(o, "ids");
                sto = o.optLong("sto", 3000);
                bk = strings(o, "bk");
                fbk = strings(o, "fbk");
                ns = strings(o, "ns");
                JSONObject rules = obj(o, "ermr");
                for (Iterator<String> keys = rules.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    ermr.put(key, new Ermr(obj(rules, key)));
                }
                JSONArray slots = o.optJSONArray("wf");
                for (int i = 0; slots != null && i < slots.length(); i++) {
                    JSONObject s = slots.optJSONObject(i);
                    if (s != null) {
                        wf.put(s.optLong("sid"), new Wf(s));
                    }
                }
            }

            /** Switch fp (forbid perm), logo, vivo or close; false when absent. */
            public boolean isOn(String key) {
                return sw.optBoolean(key, false);
            }

            /** Special slot id bid, high, other, fbid, feedbid or sbid; 0 (off) when absent. */
            public long getSlotId(String key) {
                return ids.optLong(key, 0);
            }

            /** Splash timeout in ms. */
            public long getSto() {
                return sto;
            }

            public List<String> getBk() {
                return bk;
            }

            public List<String> getFbk() {
                return fbk;
            }

            public List<String> getNs() {
                return ns;
            }

            public Ermr getErmr(String adType) {
                return ermr.get(adType);
            }

            public Wf getWf(long slotId) {
                return wf.get(slotId);
            }

            /** One slot: its slot type, retry count, lowest/average cpm (yuan), unit ids and waterfall layers. */
            public static class Wf {
                private final int st;
                private final int rty;
                private final int low;
                private final double avg;
                // network (or network_videoType, e.g. gdt_fs) -> unit id
                private final Map<String, String> ui;
                private final List<So> so;

                Wf(JSONObject o) {
                    st = o.optInt("st");
                    rty = o.optInt("rty");
                    low = o.optInt("low");
                    avg = o.optDouble("avg", 0);
                    ui = stringMap(obj(o, "ui"));
                    List<So> list = new ArrayList<>();
                    JSONArray a = o.optJSONArray("so");
                    for (int i = 0; a != null && i < a.length(); i++) {
                        JSONObject s = a.optJSONObject(i);
                        if (s != null) {
                            list.add(new So(s));
                        }
                    }
                    so = Collections.unmodifiableList(list);
                }

                public int getSt() {
                    return st;
                }

                public int getRty() {
                    return rty;
                }

                public int getLow() {
                    return low;
                }

                public double getAvg() {
                    return avg;
                }

                public String getUnitId(String key) {
                    return ui.get(key);
                }

                public List<So> getSo() {
                    return so;
                }

                /** One waterfall layer. */
                public static class So {
                    private final String id;
                    private final String si;
                    private final int pos;
                    private final long vt;
                    private final String cpm;
                    private final int st;
                    private final String rpm;
                    private final String pid;
                    private final String vat;

                    So(JSONObject o) {
                        id = o.optString("id");
                        si = o.optString("si");
                        pos = o.optInt("pos");
                        vt = o.optLong("vt");
                        cpm = o.optString("cpm");
                        st = o.optInt("st");
                        rpm = o.optString("rpm");
                        pid = o.optString("pid");
                        vat = o.optString("vat");
                    }

                    /** Network: gdt, tt, ks, ssp, noah, smb, op, adx. */
                    public String getId() {
                        return id;
                    }

                    /** Unit id of that network. */
                    public String getSi() {
                        return si;
                    }

                    public int getPos() {
                        return pos;
                    }

                    /** Valid time in ms. */
                    public long getVt() {
                        return vt;
                    }

                    public String getCpm() {
                        return cpm;
                    }

                    public int getSt() {
                        return st;
                    }

                    public String getRpm() {
                        return rpm;
                    }

                    public String getPlacementId() {
                        return pid;
                    }

                    /** fs full-screen, drw draw, frw feed video, srw splash video, else reward. */
                    public String getVideoAdType() {
                        return vat;
                    }
                }
            }

            /** Error-report rule of one ad type: codes to report, and message keywords that hold a report back. */
            public static class Ermr {
                private final List<String> er_cd;
                private final List<String> er_ms;

                Ermr(JSONObject o) {
                    er_cd = strings(o, "er_cd");
                    er_ms = strings(o, "er_ms");
                }

                public List<String> getEr_cd() {
                    return er_cd;
                }

                public List<String> getEr_ms() {
                    return er_ms;
                }
            }
        }
    }
}
