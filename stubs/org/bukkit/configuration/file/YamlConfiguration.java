/* Stand-in for the Minecraft server's Bukkit API, which can't be had here. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Nested sections kept as maps; a path's keys are joined by dots. */
public class YamlConfiguration {

	private Map<String, Object> root = new LinkedHashMap<>();

	/**
	 * A malformed file fails with a SnakeYAML exception, whereas Bukkit's load wraps that in
	 * InvalidConfigurationException.
	 */
	public void load(File file) throws IOException {
		try (Reader r = new FileReader(file)) {
			Map<String, Object> m = new Yaml().load(r);
			root = m == null ? new LinkedHashMap<>() : m;
		}
	}

	public void save(File file) throws IOException {
		DumperOptions o = new DumperOptions();
		o.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer w = new FileWriter(file)) {
			new Yaml(o).dump(root, w);
		}
	}

	private Object get(String path) {
		Object o = root;
		for (String key : path.split("\\.")) {
			o = o instanceof Map ? ((Map<?, ?>) o).get(key) : null;
		}
		return o;
	}

	/** A null value removes the key. */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> m = root;
		for (int i = 0; i < keys.length - 1; i++) {
			Object o = m.get(keys[i]);
			if (!(o instanceof Map)) {
				o = new LinkedHashMap<String, Object>();
				m.put(keys[i], o);
			}
			m = (Map<String, Object>) o;
		}
		if (value == null) {
			m.remove(keys[keys.length - 1]);
		} else {
			m.put(keys[keys.length - 1], value);
		}
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public String getString(String path) {
		Object o = get(path);
		return o == null ? null : o.toString();
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public List<String> getStringList(String path) {
		List<String> l = new ArrayList<>();
		if (get(path) instanceof List) {
			for (Object o : (List<?>) get(path)) {
				l.add(String.valueOf(o));
			}
		}
		return l;
	}

	/** Null where the path holds no section. */
	@SuppressWarnings("unchecked")
	public YamlConfiguration getConfigurationSection(String path) {
		if (!(get(path) instanceof Map)) {
			return null;
		}
		YamlConfiguration section = new YamlConfiguration();
		section.root = (Map<String, Object>) get(path);
		return section;
	}

	/**
	 * The deep flag is ignored and only this section's own keys are returned; in Bukkit, true also
	 * lists every nested path joined by dots.
	 */
	public Set<String> getKeys(boolean deep) {
		return root.keySet();
	}
}
