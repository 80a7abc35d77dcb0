// Stands in for the remote-database client class DBRequestManager: posts named SQL commands to the
// remote-database connector at a link and decodes its replies. Both ways the body is a B4XSerializator
// Map: the request {method: "query" | "batch", commands: [{name, parameters}], limit}, the reply
// {columns: [names], rows: [[values]]}; a failure is an HTTP error status with its message.
package com.velverel.app;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.randomaccessfile.B4XSerializator;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class dbrequestmanager {
	private Object target;
	private String link;

	public String _initialize(BA ba, Object target, String link) {
		this.target = target;
		this.link = link;
		return "";
	}

	public httpjob _executequery(main._dbcommand cmd, int limit, Object tag) throws IOException {
		return send("query", Collections.singletonList(cmd), limit, tag);
	}

	public httpjob _executebatch(anywheresoftware.b4a.objects.collections.List cmds, Object tag) throws IOException {
		List<main._dbcommand> list = new ArrayList<>();
		for (int i = 0; i < cmds.getSize(); i++)
			list.add((main._dbcommand) cmds.Get(i));
		return send("batch", list, 0, tag);
	}

	private httpjob send(String method, List<main._dbcommand> cmds, int limit, Object tag) throws IOException {
		List<Object> commands = new ArrayList<>();
		for (main._dbcommand c : cmds) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("name", c.Name);
			m.put("parameters", c.Parameters == null ? new ArrayList<>() : Arrays.asList(c.Parameters));
			commands.add(m);
		}
		Map<String, Object> request = new LinkedHashMap<>();
		request.put("method", method);
		request.put("commands", commands);
		request.put("limit", limit);
		httpjob j = new httpjob();
		j._initialize(null, "DBRequest", target);
		j._tag = tag;
		j._postbytes(link, new B4XSerializator().ConvertObjectToBytes(request));
		return j;
	}

	/** Decodes the job's reply off the main thread, then raises prefix_Result(DBResult) with this manager as sender. */
	public String _handlejobasync(httpjob j, String prefix) {
		byte[] data = j.bytes();
		Object tag = j._tag;
		httputils2service.submit(() -> {
			main._dbresult res = new main._dbresult();
			try {
				Map<?, ?> reply = (Map<?, ?>) new B4XSerializator().ConvertBytesToObject(data);
				res.Initialize();
				res.Tag = tag;
				List<?> columns = (List<?>) reply.get("columns");
				for (int i = 0; i < columns.size(); i++)
					res.Columns.Put(columns.get(i), i);
				for (Object row : (List<?>) reply.get("rows"))
					res.Rows.Add(row instanceof List ? ((List<?>) row).toArray() : row);
			} catch (Exception e) {
				BA.runLater(() -> {
					throw new RuntimeException("Cannot decode the connector's reply: " + e, e);
				});
				return;
			}
			BA.runLater(() -> ((anywheresoftware.b4a.B4AClass) target).getBA().raiseEvent(this, prefix + "_result", res));
		});
		return "";
	}
}
