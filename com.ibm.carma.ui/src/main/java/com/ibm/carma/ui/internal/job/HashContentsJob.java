/*
 * Fetches a member's contents as its parent job does, and also computes an MD5 digest of them,
 * kept as an uppercase hex string returned by getHash. The static HashFile applies the same digest
 * to a workspace file. Both read the stream to its end in 4096-byte chunks through a
 * DigestInputStream, then turn the digest bytes into text with calculateHexString.
 */
package com.ibm.carma.ui.internal.job;

import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.FileReturn;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.job.GetContentsJob;

import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public class HashContentsJob extends GetContentsJob
{

  public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved"; //$NON-NLS-1$

  /**
   * Null until fetchContents has digested a stream without an IOException.
   */
  private String _hash;

  /**
   * @param name
   * @param member
   */
  public HashContentsJob(String name, //
                         CARMAMember member)
  {
    super(name, member);
  }

  /**
   * Hash a file stored via CARMA and return its hash
   * 
   * @param file
   * @return the hash, or null if it could not be computed
   */
  public static String HashFile(IFile file)
  {
    // Any read, workspace or algorithm failure is swallowed and reported only as a null return.
    try
    {
      MessageDigest md5 = MessageDigest.getInstance("MD5"); //$NON-NLS-1$
      InputStream fIn = new DigestInputStream(file.getContents(), md5);
      try
      {
        byte[] temp = new byte[4096];
        // Reading the stream is what feeds the digest; the bytes read are thrown away.
        while(fIn.read(temp) != -1)
          ;
      }
      finally
      {
        fIn.close();
      }

      // MD5 yields 16 bytes, so the result is 32 hex characters.
      return calculateHexString(md5.digest());

    }
    catch(IOException e)
    {
      ;
    }
    catch(NoSuchAlgorithmException e)
    {
      ;
    }
    catch(CoreException e)
    {
      ;
    }

    // indicate a problem
    return null;
  }

  /**
   * Retrieve the contents of the member and hash them
   */

  @Override
  protected FileReturn fetchContents(IProgressMonitor monitor, CARMAMember member)
      throws CoreException,
        NotConnectedException,
        NotSynchronizedException
  {
    FileReturn stream = super.fetchContents(monitor, member);

    try
    {

      // hash the returned contents
      MessageDigest md5 = MessageDigest.getInstance("MD5"); //$NON-NLS-1$

      InputStream fIn = new DigestInputStream(stream, md5);
      try
      {
        byte[] temp = new byte[4096];
        while(fIn.read(temp) != -1)
          ;
      }
      finally
      {
        fIn.close();
      }

      // On IOException or NoSuchAlgorithmException, the earlier _hash value is kept.
      _hash = calculateHexString(md5.digest());
    }
    catch(IOException e)
    {
      ;
    }
    catch(NoSuchAlgorithmException e)
    {
      ;
    }

    return stream;
  }

  private static String calculateHexString(byte[] bytes)
  {
    StringBuffer buff = new StringBuffer(bytes.length * 2);
    for(int i = 0; i < bytes.length; i++)
    {
      // The mask is applied after the byte is promoted to int, which drops the sign bits. For byte
      // 0xA7 (-89), masking gives 0xA0, shifting gives 0xA, and the low nibble is 7, producing
      // "a7", which becomes "A7" after uppercasing.
      int digit = bytes[i] & 0xF0;
      digit >>>= 4;
      buff.append(Integer.toHexString(digit & 0x0F)); // Most significant four
      // bits
      digit = bytes[i] & 0x0F;
      buff.append(Integer.toHexString(digit)); //lower 4 bits
    }

    return buff.toString().toUpperCase();
  }

  /**
   * @return the hash value
   */
  public String getHash()
  {
    return _hash;
  }
}
