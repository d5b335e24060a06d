// Stand-in for the EasyImgCompress library's single-picture listener (com.zs.easy.imgcompress),
// which no registry serves: onStart, onError and a(File) for the compressed file.
package com.zs.easy.imgcompress.b;

import java.io.File;

public interface a_2 {

    void onStart();

    void onError(String err);

    void a(File file);
}
