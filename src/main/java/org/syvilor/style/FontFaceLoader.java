/*
 * Pulls @font-face rules out of CSS text and registers them with a FontManager. findFontFaceBlocks
 * first parses the CSS into a tree and cuts each @font-face rule out of the source lines using
 * token positions. If parsing throws, or no rule is found, it falls back to a regex search.
 * loadFontFaces reads the family and src lines of each block. Inline base64 data is added as an
 * alias, while a url is resolved against the base path or the working directory, and a path that
 * is a directory becomes the font folder.
 */
package org.syvilor.style;

import app.convert.Disposable2;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.UserDirectories;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.token.StringReader;
import app.token.TokenBuffer;
import app.text.regex.FontPatternMatcher;
import app.text.regex.PatternResult;
import a.a.a.x5.collections.GrowableList;
import app.css.ident.CharStream;
import app.css.ident.CssLexer;
import app.debug.Log2;
import app.font.FontManager;
import app.io.DirectoryUtil;
import app.io.PathUtils;
import app.text.tree.TreeNode;
import app.text.tree.TreeNodeApi;

import java.io.File;
import java.util.Iterator;

public final class FontFaceLoader {
   // Folder used for relative font urls when no base path is known.
   private static String baseDir = UserDirectories.getCurrentDirectory();

   /**
    * Returns the text after the first start match, found ignoring case, up to the next end match.
    * A missing start means the text begins at 0 and a missing end means it runs to the end, e.g. a
    * src line with url("a.ttf") cut by url(" and a quote gives a.ttf.
    */
   private static String between(String text, String start, String end) {
      int found = StringUtils2.indexOfIgnoreCase(text, start);
      int from;
      if(found == -1) {
         from = 0;
      } else {
         from = start.length() + found;
      }

      found = StringUtils2.indexOfFrom(text, end, from);
      int to;
      if(found == -1) {
         to = text.length();
      } else {
         to = found;
      }

      return StringUtils2.substringRange(text, from, to - from);
   }

   public static void loadFontFaces(String css, String basePath, FontManager fontManager) {
      // The pattern is used only by the regex fallback, and it matches lazily up to the first
      // closing brace.
      String[] blocks = findFontFaceBlocks(css, "@font-face(.|\\n)*?}");
      int count = blocks.length;

      for(int index = 0; index < count; ++index) {
         String block = blocks[index];
         // The family is the text between double quotes on the font-family line, so an unquoted
         // family yields the rest of that line, trimmed.
         String family = StringUtils2.trim(between(between(block, "font-family:", "\n"), "\"", "\""));
         String source = between(block, "src:", "\n");
         // Only the rest of the src line is searched, so a src value split across lines is cut at
         // the newline.
         if(StringUtils2.indexOfIgnoreCase(source, "base64,") >= 0) {
            // The data runs to the next double quote, or to the end of the line if there is none.
            String data = between(source, "base64,", "\"");
            fontManager.addAlias(family, data);
         } else {
            String url = between(source, "url(\"", "\"");
            String path = PathUtils.getFullPath(url);
            boolean relative;
            // A url with a colon (58), a leading slash (47) or a leading backslash counts as
            // absolute, e.g. "fonts/a" is relative; an empty url makes charAt throw.
            if(url.indexOf(58) >= 0 || url.charAt(0) == 47 || url.startsWith("\\")) {
               relative = false;
            } else {
               relative = true;
            }

            if(relative) {
               path = PathUtils.getFullPath(url);
               String folder;
               // The working directory is used when the url resolves to nothing or no base path is
               // given, otherwise the base path is made absolute.
               if(StringUtils2.isNullOrEmpty(path) || StringUtils2.isNullOrEmpty(basePath)) {
                  folder = baseDir;
               } else {
                  folder = PathUtils.getFullPath(basePath);
               }

               if(!StringUtils2.isNullOrEmpty(folder)) {
                  StringBuilder builder;
                  // A leading ./ or .\ is dropped before joining, so "./fonts" under base /css
                  // becomes /css, separator, fonts.
                  if(!url.startsWith("./") && !url.startsWith(".\\")) {
                     builder = new StringBuilder();
                     builder.append(folder);
                     builder.append(File.separator);
                  } else {
                     builder = new StringBuilder();
                     builder.append(folder);
                     builder.append(File.separator);
                     url = url.substring(2);
                  }

                  path = PathUtils.getFullPath(builder.append(url).toString());
               }
            }

            // Only directories are registered here, and a url naming a single font file is passed
            // over.
            if(DirectoryUtil.isDirectory(path)) {
               fontManager.setFolder(path);
            }
         }
      }

   }

   private static String[] findFontFaceBlocks(String css, String pattern) {
      GrowableList blocks = new GrowableList();

      try {
         // The token start of each top-level rule is used below as a 1-based line number and its
         // token end as a column.
         TreeNode root = (new CssLexer(new TokenBuffer(new CharStream(new StringReader(css))))).parseTree();
         root.childAt(0);
         int count = root.childCount();
         if(count > 0) {
            String[] lines = css.split("\n");

            for(int index = 0; index < count; ++index) {
               TreeNodeApi rule = root.childAt(index);
               if(rule.getText().equals("@font-face")) {
                  int next = index + 1;
                  int lastLine;
                  int lastColumn;
                  // A block ends just before the next rule, on the line before that rule's start,
                  // up to its column; the last rule runs to the end of the text.
                  if(count > next) {
                     lastLine = root.childAt(next).getTokenStart() - 1;
                     lastColumn = root.childAt(next).getTokenEnd();
                  } else {
                     lastLine = lines.length;
                     lastColumn = 0;
                  }

                  StringBuilder builder = new StringBuilder();
                  // The first piece is the rest of the rule's start line after the @font-face
                  // token.
                  builder.append(lines[rule.getTokenStart() - 1].substring(rule.getTokenEnd()));

                  for(int line = rule.getTokenStart(); line < lastLine - 1; ++line) {
                     builder.append('\n');
                     builder.append(lines[line]);
                  }

                  if(lastLine < lines.length) {
                     builder.append(lines[lastLine], 0, lastColumn);
                  }
                  // A closing brace is appended so that each block ends like a complete rule.
                  builder.append("\n}\n");
                  blocks.add(builder.toString());
               }
            }

            // This returns whenever the tree has children, so the regex fallback runs only after
            // an exception or for an empty tree.
            return (String[])blocks.toArray(new String[0]);
         }
      } catch (RuntimeException exception) {
         Log2.logLine("Error parsing the font section in svg!");
         Log2.logThrowable(exception);
      }

      // Fall back to a pattern search over the raw text.
      try {
         // In the fallback, each non-empty match becomes a block.
         Iterator<PatternResult> matches = FontPatternMatcher.findAll(css, pattern, 66).iterator();

         try {
            while(matches.hasNext()) {
               PatternResult match = matches.next();
               if(!StringUtils2.isNullOrEmpty(match.getText())) {
                  blocks.add3(match.getText());
               }
            }
         } finally {
            // The iterator is disposed when it supports it, even if matching stops with an error.
            if(ValueConverter.isIteratorOf(matches, Disposable2.class)) {
               ((Disposable2)matches).dispose();
            }

         }
      } catch (StackOverflowError error) {
         // A stack overflow during matching is logged, and the blocks found so far are still
         // returned.
         Log2.logThrowable(error);
      }

      return (String[])blocks.toArray(new String[0]);
   }
}
