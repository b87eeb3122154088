// Part of the stand-in for the shop server: one request as a handler sees it (merged query and form
// parameters), with the helpers handlers share.
package stubserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Req {
	public final String act, op;
	public final Map<String, String> p;
	/** Fields put into the envelope beside "datas" (hasmore, page_total, ...). */
	public final Map<String, Object> env = new LinkedHashMap<String, Object>();
	public final Db db;

	Req(String act, String op, Map<String, String> p, Db db) {
		this.act = act;
		this.op = op;
		this.p = p;
		this.db = db;
	}

	/** A handler error: answered as {"code":400,"datas":{"error":msg}}. */
	public static class Fail extends RuntimeException {
		public Fail(String msg) {
			super(msg);
		}
	}

	/** A missing or unknown login key: answered as the login-key error. */
	public static class NeedLogin extends RuntimeException {
	}

	/** The parameter, or "" when absent. */
	public String p(String name) {
		String v = p.get(name);
		return v == null ? "" : v;
	}

	public int pi(String name, int def) {
		try {
			return Integer.parseInt(p(name).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** The member of the login key in param "key"; NeedLogin when the key is unknown. */
	public Map<String, Object> member() {
		String id = db.keys.get(p("key"));
		if (id == null) throw new NeedLogin();
		return db.member(id);
	}

	public String memberId() {
		return (String) member().get("member_id");
	}

	/** One page of the list by params page (size) and curpage (from 1); sets hasmore and page_total. */
	public <T> List<T> page(List<T> all, int defSize) {
		int size = Math.max(1, pi("page", defSize));
		int cur = Math.max(1, pi("curpage", 1));
		int total = Math.max(1, (all.size() + size - 1) / size);
		env.put("hasmore", cur < total);
		env.put("page_total", total);
		int from = Math.min(all.size(), (cur - 1) * size);
		return all.subList(from, Math.min(all.size(), from + size));
	}
}
