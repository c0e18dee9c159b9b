/*
 * Turns a file's text into a typed value through caller-supplied handlers: the injected extractor
 * reads the file, the success function maps the text, and the failure supplier runs only when no
 * text comes back. Regex lookup returns the first capture group of the first match, or a default.
 */
package research.ch.cern.unicos.plugins.multirunner.discovery.service.parser;

import java.nio.file.Path;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;
import javax.inject.Named;

@Named
public class GenericParser {

    private final ContentExtractor contentExtractor;

    @Inject
    public GenericParser(ContentExtractor contentExtractor) {
        this.contentExtractor = contentExtractor;
    }

    public <T> T parseData(Path file, Function<String, T> successContentHandler, Supplier<T> failureHandler) {
        return contentExtractor.readContents(file)
                .map(content -> parseData(content, successContentHandler))
                .orElseGet(failureHandler);
    }

    public <T> T parseData(String content, Function<String, T> contentHandler) {
        return contentHandler.apply(content);
    }

    public <T> T readRegex(String contents, String regex, Function<String, T> valueExtractor, Supplier<T> defaultValue) {
        // DOTALL lets a dot also match line breaks, so one capture can span several lines; the
        // regex needs at least one capture group because group(1) is read.
        Pattern pattern = Pattern.compile(regex, Pattern.DOTALL);
        Matcher m = pattern.matcher(contents);

        if (m.find()) {
            return valueExtractor.apply(m.group(1));
        }

        return defaultValue.get();
    }
}
