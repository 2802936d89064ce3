// Stand-in for the host program of the org.spark framework: it does the host's part for this model.
package org.spark.core;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Method;
import java.util.Properties;

/**
 * Runs a model from a settings file of key=value lines: "model" names the model class, "outputs"
 * the comma-separated outputs to print, and every other key is a parameter set through the model's
 * static set_<name>(Double). Usage: ModelRunner settingsFile ticks
 */
public class ModelRunner {
	public static Properties read(String file) throws IOException {
		Properties settings = new Properties();
		try (Reader in = new FileReader(file)) {
			settings.load(in);
		}
		return settings;
	}

	/**
	 * Starts a fresh run: sets the parameters, creates the model and calls its setup. A setting
	 * with no set_ method throws IllegalArgumentException before setup.
	 */
	public static SparkModel start(Properties settings) throws Exception {
		Observer.reset();
		Class<?> modelClass = Class.forName(settings.getProperty("model").trim());
		for (String name : settings.stringPropertyNames()) {
			if (name.equals("model") || name.equals("outputs")) {
				continue;
			}
			Method setter;
			try {
				setter = modelClass.getMethod("set_" + name, Double.class);
			} catch (NoSuchMethodException e) {
				throw new IllegalArgumentException("Unknown parameter: " + name);
			}
			setter.invoke(null, Double.valueOf(settings.getProperty(name).trim()));
		}
		SparkModel model = (SparkModel) modelClass.getDeclaredConstructor().newInstance();
		model.setup();
		return model;
	}

	public static void main(String[] args) throws Exception {
		Properties settings = read(args[0]);
		long ticks = Long.parseLong(args[1]);
		SparkModel model;
		try {
			model = start(settings);
		} catch (IllegalArgumentException e) {
			System.err.println(e.getMessage());
			System.exit(1);
			return;
		}
		String[] outputs = settings.getProperty("outputs").split(",");
		Method[] getters = new Method[outputs.length];
		StringBuilder header = new StringBuilder("tick");
		for (int i = 0; i < outputs.length; i++) {
			getters[i] = model.getClass().getMethod("get_" + outputs[i].trim());
			header.append(',').append(outputs[i].trim());
		}
		System.out.println(header);
		for (long t = 0; t < ticks; t++) {
			boolean stop = Observer.getInstance().tick(model);
			StringBuilder line = new StringBuilder(Long.toString(t));
			for (Method getter : getters) {
				line.append(',').append(getter.invoke(null));
			}
			System.out.println(line);
			if (stop) {
				break;
			}
		}
	}
}
