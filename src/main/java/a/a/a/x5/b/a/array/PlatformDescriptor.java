package a.a.a.x5.b.a.array;
import app.core.lib.runtime.compat.system.array.StringUtil;

import app.convert.ArgumentException;
import app.convert.NullArgumentException;

/** 
 Represents information about a platform and its version.
*/
public class PlatformDescriptor implements Copyable
{
    private int platformId;
    private String detail;
    private Version version;
    private String cachedName;
    
    /** 
     Initializes a new instance of the PlatformDescriptor class, using specified platform information
             
     @param platformId platform identifier, must be within the range \[0..8\].
     @param version platform version, cannot be null.
     @param detail optional detailed information about the platform.
    */
    public PlatformDescriptor(int platformId, Version version, String detail)
    {
        // Only ids 0 to 8 are accepted, so every later switch value lies in that range.
        if(platformId < 0 || platformId > 8)
            throw new ArgumentException("Illegal platform Id");
        
        if(version == null)
            throw new NullArgumentException("version");
        
        this.platformId = platformId;
        // A copy is stored, so the caller's Version object is not shared.
        this.version = (Version)version.copy();
        this.detail = detail;
    }
    
    /** 
     Gets the platform identifier.
     
     @return platform identifier, guaranteed to be within the range [0..8].
    */
    public int getPlatformId()
    {
        return platformId;
    }
    
    /** 
     Constructs a human readable description of the Platform.
     
     @return human readable description of the Platform.
    */
    public String describe()
    {
        // The text is built once and cached; platformId, version and detail are only set in the
        // constructor.
        if(cachedName == null)
        {
            String name = "<unknown> ";
            switch(platformId)
            {
                case 0:
                    name = "Microsoft Win32S ";
                    break;
                case 1:
                    // Versions up to and including 4.0 read as Windows 95; for example 4.10 or 5.0
                    // read as Windows 98.
                    if(version.getMajor() <= 4 && (version.getMajor() != 4 || version.getMinor() <= 0))
                        name = "Microsoft Windows 95 ";
                    else
                        name = "Microsoft Windows 98 ";
                    
                    break;
                case 2:
                    name = "Microsoft Windows NT ";
                    break;
                case 3:
                    name = "Microsoft Windows CE ";
                    break;
                case 4:
                    name = "Unix ";
                    break;
                case 5:
                    name = "XBox ";
                    break;
                case 6:
                    name = "Mac OS X ";
                    break;
                case 7:
                    name = "Mac OS ";
                    break;
                case 8:
                    name = "OS/2 ";
                    break;
                case 128:
                    name = "Unix ";
                    break;
                
            }
            // With a detail the version is cut to two parts, so 2.6.32 with detail "x" gives "Unix
            // 2.6 x"; without a detail the full "Unix 2.6.32" is used.
            cachedName = StringUtil.isNullOrEmpty(detail)?name + version.toString():((name + version.formatToDepth(2)) + " ") + detail;
        }
        
        return cachedName;
    }
    
    @Override
    public String toString()
    {
        return describe();
    }
}
