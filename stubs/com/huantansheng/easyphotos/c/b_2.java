// Stand-in for the EasyPhotos photo picker library (com.huantansheng.easyphotos): the select
// callback. b(...) gets the chosen photos, a() a cancelled pick.
package com.huantansheng.easyphotos.c;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public abstract class b_2 {

    public abstract void b(ArrayList<Photo> photos, boolean isOriginal);

    public abstract void a();
}
