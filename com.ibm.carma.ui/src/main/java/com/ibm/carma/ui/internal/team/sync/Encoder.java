package com.ibm.carma.ui.internal.team.sync;

/**
 * The Encoder class converts character patterns into supported code points.
 *
 */
public class Encoder {
	
   public static final String COPYRIGHT ="Copyright IBM Corporation 2005, 2010. "  //$NON-NLS-1$
      + "All Rights Reserved";  //$NON-NLS-1$

   /**
    * Ampersand character.
    */
   private final static String AMP = "&";  //$NON-NLS-1$

   /**
    * Escaped variant of the ampersand to be replaced for consistecy.
    */
   private final static String ESCAPED_AMP = "&amp;";  //$NON-NLS-1$
   
   /**
    * Slash character.
    */
   private final static String SLASH = "/";  //$NON-NLS-1$
   
   /**
    * Escaped variant of the slash to be replaced for consistecy.
    */
	private final static String ESCAPED_SLASH = "&slash;";  //$NON-NLS-1$
	
   /**
    * Escape the source string's regex instances with a replacment string.
    * Ampersands are escaped first, then the regex instances are replaced
    * and finally slashes are escaped.
    * 
    * @param source the original source string.
    * @param regex the pattern to be replaced
    * @param replace the replacement pattern, which must start with an '&'.
    * @return the escaped string
    */
   public static String escape(String source, String regex, String replace) {
      // A null source yields "", so null and empty are not told apart. This check also runs before
      // replace is used.
      if (source == null)
         return ""; //$NON-NLS-1$

      // Every literal '&' has already become "&amp;" by the time replace is inserted. A leading
      // '&' keeps the inserted token distinct from source text.
      if( ! replace.startsWith(AMP))
    	  throw new IllegalArgumentException("Replacement variable must start with an '&'"); //$NON-NLS-1$
      
      /* Process the amp's first so we don't get double escape */
      String phase1 = source.replaceAll(AMP, ESCAPED_AMP);
      // regex is a regular expression, and '$' and '\' in replace are treated specially by
      // replaceAll. For example, escape("a&b/c d", " ", "&sp;") gives "a&amp;b&slash;c&sp;d".
      String phase2 = phase1.replaceAll(regex, replace);
      // Slashes are escaped after ampersands, so the '&' in "&slash;" is not escaped again.
      String phase3 = phase2.replaceAll(SLASH, ESCAPED_SLASH);
      return phase3;
   }
   
   /**
    * Unescape a string produced by {@link #escape(String, String, String)}.
    * Slashes are unescaped first, then the searched pattern is replaced and
    * finally ampersands are unescaped.
    * 
    * @param source the original source string.
    * @param toFind the pattern to be searched for and replaced, which must start with an '&'
    * @param replace the replacement pattern.
    * @return the unescaped string
    */
   public static String unescape(String source, String toFind, String replace) {
	      if (source == null)
	         return ""; //$NON-NLS-1$

	      if( ! toFind.startsWith(AMP))
	    	  throw new IllegalArgumentException("Replacement variable must start with an '&'"); //$NON-NLS-1$
	      
	      // These steps reverse escape in the opposite order, so escaped ampersands are restored
	      // last and no token is decoded twice.
	      String phase1 = source.replaceAll(ESCAPED_SLASH, SLASH);
	      String phase2 = phase1.replaceAll(toFind, replace);
	      String phase3 = phase2.replaceAll(ESCAPED_AMP, AMP);
	      return phase3;
	   }
   
}
