/*
 * Provides a screen where the user enters an auction item's Chinese and English names and
 * descriptions and picks photos, then sends the result to FbPaiPinAct2. The grid adapter holds
 * image paths or URLs plus one trailing entry that the item view draws as the add-photo cell. The
 * field size holds the adapter count so that initView can tell which position is that cell. When
 * flag is 1, initData loads an existing item into the fields and grid. On "next", local paths are
 * uploaded one request each, and the returned URLs are collected in listImg until imgSize reaches
 * zero.
 */
package cn.beldarix.auctionsystem.feature.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.beldarix.auctionsystem.App
import cn.beldarix.auctionsystem.basic.BaseAct
import cn.beldarix.auctionsystem.basic.ListAdapter
import cn.beldarix.auctionsystem.beans.TttbDetailBean
import cn.beldarix.auctionsystem.beans.UploadResult
import cn.beldarix.auctionsystem.https.BaseResponse
import cn.beldarix.auctionsystem.https.HttpClient
import cn.beldarix.auctionsystem.https.MyObserver
import cn.beldarix.auctionsystem.view.MyGridView

import com.bumptech.glide.Glide
import com.evvolin.findCarAndGoods.utils.ImageUtil
import com.evvolin.findCarAndGoods.utils.MD5
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.lzy.ninegrid.ImageInfo
import com.lzy.ninegrid.preview.ImagePreviewActivity

import java.io.File

import evvolin.com.R
import evvolin.com.utils.ProgressDialogUtil

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import rx.android.schedulers.AndroidSchedulers

class FbPaiPinAct : BaseAct() {

    /**
     * IMAGE_PICKER and FB_NEXT are request codes passed to startActivityForResult and matched
     * again in onActivityResult.
     */
    companion object {
        val IMAGE_PICKER = 2
        val KEY_TITLE = "titleKey"
        val FB_NEXT = 3
    }

    /**
     * Counts the uploads still outstanding: it is set just before uploadPhoto and reduced by one
     * on each successful upload response.
     */
    private var imgSize = 0

    /**
     * Holds the adapter count including the trailing add cell, so position size-1 is that cell;
     * while it is 0, initView treats every view as the add cell.
     */
    private var size: Int? = 0
    val imagePicker = ImagePicker.getInstance()

    /**
     * Maps grid position to image URL or path for the views bound so far, in insertion order, and
     * feeds the preview list.
     */
    val imgMap = linkedMapOf<Int, String?>()


    /**
     * Initial grid data for a new item; it only ever receives the single trailing entry.
     */
    val list = arrayListOf<String>()
    private var info_id = ""
    private var auction_type = "" //拍卖type
    /**
     * Server-side image URLs; in edit mode it starts from the loaded item's list, and uploadPhoto
     * appends each returned URL.
     */
    var listImg = ArrayList<String>()
    private var flag: Int? = 0
    private var bean: TttbDetailBean? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fb_paipin)
        intent.extras
        // extras is dereferenced with !!, so the starting intent must carry extras; a missing
        // "flag" gives null, which is not 1.
        flag = intent.extras!!.get("flag") as Int?
        if (flag == 1) {
            info_id = intent.extras!!.get("info_id").toString()
            auction_type = intent.extras!!.get("auction_type").toString()
            // The response is delivered through observeOn(mainThread), so it runs only after
            // onCreate returns and initView has already installed the adapter that next() casts.
            initData()
        }
        initView()
    }

    private fun initData() {
        val user = App.getInstance().userBean
        val token = user.token
        val timestamp = System.currentTimeMillis().toString()
        // Requests are signed with the MD5 of token followed by timestamp; uploadPhoto builds the
        // same three values for each file.
        val sign = MD5.md5(token + timestamp)
        setLoading(true)
        addSub().add(
            HttpClient.open().GoodsEdit(sign, token, timestamp, info_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MyObserver<TttbDetailBean>(this@FbPaiPinAct) {
                    override fun next(t: TttbDetailBean, response: BaseResponse<TttbDetailBean>) {
                        bean = t
                        // Counts the trailing add cell too, e.g. 3 loaded images give size 4, so
                        // position 3 is drawn as the add button.
                        size = t.img_url.size + 1
                        findViewById<EditText>(R.id.pai_pin_name).setText(bean!!.chinese_name)
                        findViewById<EditText>(R.id.pai_pin_ms).setText(bean!!.chinese_describe)
                        findViewById<EditText>(R.id.pai_pin_name_english).setText(bean!!.english_name)
                        findViewById<EditText>(R.id.pai_pin_ms_english).setText(bean!!.english_describe)
                        // A cast does not copy, so listImg and bean.img_url are the same list; the
                        // trailing add-cell entry goes only into the grid's data.
                        listImg = bean!!.img_url as ArrayList<String>
                        (findViewById<MyGridView>(R.id.grid_view_fb).adapter as ListAdapter<String>).addData(listImg + "11111111")
                    }

                })
        )
    }

    private fun initView() {
        imagePicker.isCrop = false                          //关闭裁剪功能
        imagePicker.selectLimit = 9

        findViewById<MyGridView>(R.id.grid_view_fb).adapter =
            object : ListAdapter<String>(R.layout.item_photo_paipin, context) {
                // Treats v.tag as the item's position and compares it with size to decide between
                // the add cell and an image cell.
                override fun initView(v: View?, url: String?) {
                    if (size != 0) {
                        if (v?.tag == size!! - 1) {

                            v!!.findViewById<LinearLayout>(R.id.add_photo_layout).visibility =
                                View.VISIBLE
                            v.findViewById<RelativeLayout>(R.id.img_layout).visibility =
                                View.GONE
                            v?.findViewById<LinearLayout>(R.id.add_photo_layout)?.setOnClickListener {
                                // size includes the add cell, so 10 - size is the number of free
                                // slots, e.g. 3 images give size 4 and a limit of 7; at size 10
                                // only the toast is shown.
                                imagePicker.selectLimit = 10 - size!!
                                if (10 - size!! == 0) {
                                    showToast("最多选择9张")

                                } else {
                                    val intent = Intent(context, ImageGridActivity::class.java)
                                    intent.putExtra("TAKE", false)
                                    startActivityForResult(intent, IMAGE_PICKER)
                                }
                            }
                        } else {
                            // Records this position's URL so the preview built on click can show
                            // every bound image.
                            imgMap.put(v!!.tag as Int, url)
                            v.findViewById<RelativeLayout>(R.id.img_layout)?.visibility =
                                View.VISIBLE
                            v.findViewById<LinearLayout>(R.id.add_photo_layout)?.visibility =
                                View.GONE
                            v.findViewById<ImageView>(R.id.img_delete)
                                ?.setOnClickListener {
                                    //编辑时同步移除已有图片
                                    if ("edit" == auction_type) {
                                        listImg.remove(url)
                                    }

                                    (findViewById<MyGridView>(R.id.grid_view_fb).adapter as ListAdapter<String>).removeWithNotifyDataSetChanged(
                                        url
                                    )
                                    // The map is cleared and refills as views rebind after the
                                    // notify, and size is re-read so the add cell index follows
                                    // the removal.
                                    imgMap.clear()
                                    size = findViewById<MyGridView>(R.id.grid_view_fb).adapter.count
                                }
                            Glide.with(context)
                                .load(url)
                                .placeholder(R.drawable.default_placeholder)
                                .error(R.drawable.default_placeholder)
                                .into(v.findViewById<ImageView>(R.id.img_photo))
                            // Opens the preview over all images in imgMap order, starting at this
                            // view's position.
                            v?.setOnClickListener {
                                val imageInfo: ArrayList<ImageInfo> = arrayListOf()
                                for ((key, value) in imgMap) {
                                    val info = ImageInfo()
                                    info.bigImageUrl = value
                                    info.thumbnailUrl = value
                                    imageInfo.add(info)
                                }
                                val intent = Intent(context, ImagePreviewActivity::class.java)
                                val bundle = Bundle()
                                bundle.putSerializable("IMAGE_INFO", imageInfo)
                                bundle.putInt("CURRENT_ITEM", v?.tag as Int)
                                intent.putExtras(bundle)
                                context.startActivity(intent)
                            }
                        }
                    } else {
                        // Reached only while size is 0, as for a new item before any pick; the
                        // view acts as the add cell with the full limit of 9.
                        v?.findViewById<LinearLayout>(R.id.add_photo_layout)?.visibility =
                            View.VISIBLE
                        v?.findViewById<LinearLayout>(R.id.add_photo_layout)
                            ?.setOnClickListener {
                                imagePicker.selectLimit = 9
                                val intent = Intent(context, ImageGridActivity::class.java)
                                intent.putExtra("TAKE", false)
                                startActivityForResult(intent, IMAGE_PICKER)
                            }
                    }
                }
            }
        //末尾占位项用于显示添加图片按钮
        if (this.flag != 1) {
            // A new item's grid starts with just the add cell; in edit mode initData appends that
            // entry instead.
            list.add("11111111111")
        }
        (findViewById<MyGridView>(R.id.grid_view_fb).adapter as ListAdapter<String>).addData(list)
        //下一步
        findViewById<TextView>(R.id.next_text).setOnClickListener {
            // Passes when both Chinese fields are filled or both English fields are filled, e.g.
            // an empty Chinese name with an English name and description filled still passes.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.pai_pin_name).text.toString()) ||
                TextUtils.isEmpty(findViewById<EditText>(R.id.pai_pin_ms).text.toString())
            ) {
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.pai_pin_name_english).text.toString())) {
                    showToast("请填写至少一种语言的拍品名称和描述")

                    return@setOnClickListener
                }
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.pai_pin_ms_english).text.toString())) {
                    showToast("请填写至少一种语言的拍品名称和描述")
                    return@setOnClickListener
                }
            }
            // The count includes the trailing add cell, so 1 or less means no image has been
            // chosen.
            val sizeS = (findViewById<MyGridView>(R.id.grid_view_fb).adapter as ListAdapter<String>).data.size
            if (sizeS <= 1) {
                showToast("请选择图片")

            } else {
                // When editing and every photo in the grid is already on the server (listImg),
                // the next screen opens at once and nothing is uploaded.
                listImg.retainAll((findViewById<MyGridView>(R.id.grid_view_fb).adapter as ListAdapter<String>).data)
                if (listImg.size == sizeS - 1 && "edit" == auction_type) {
                    openNext()
                } else {
                    val dataS =
                        (findViewById<MyGridView>(R.id.grid_view_fb).adapter as ListAdapter<String>).data as ArrayList<String>
                    // Entries minus the add cell minus URLs already known, e.g. a new item with 3
                    // picks has data size 4 and an empty listImg, so 3 uploads are awaited; an
                    // edited item's photos already on the server are not sent again.
                    imgSize = dataS.size - 1 - listImg.size
                    uploadPhoto(dataS)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picker reports selected images with ImagePicker.RESULT_CODE_ITEMS rather than
        // RESULT_OK.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == IMAGE_PICKER) {
                val images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                val pathList = arrayListOf<String>()
                for (image in images) {
                    pathList.add(image.path)
                }
                // The old trailing entry is removed and a new one is appended after the picks,
                // e.g. [a, add] plus picks b and c becomes [a, b, c, add].
                pathList.add("1111111111")

                (findViewById<MyGridView>(R.id.grid_view_fb).adapter as ListAdapter<String>).removeLast()
                (findViewById<MyGridView>(R.id.grid_view_fb).adapter as ListAdapter<String>).addData(pathList)
                // Re-reads the count including the add cell, 4 in the example above, so the next
                // bind puts the add cell at position 3.
                size = findViewById<MyGridView>(R.id.grid_view_fb).adapter.count
            }
        }
        //下一步完成后关闭当前页
        if (requestCode == FB_NEXT && resultCode == Activity.RESULT_OK) {
            finish()
        }

    }


    /**
     * Sends one multipart request per grid entry not yet on the server and stops before the last
     * entry; when the last response arrives, the URLs are appended in grid order and the next
     * screen opens.
     */
    private fun uploadPhoto(images: ArrayList<String>) {
        ProgressDialogUtil.showLoading(this, "上传图片中...")
        val urls = arrayOfNulls<String>(images.size)
        for (i in 0 until images.size) {
            // The last entry is the add cell, not an image, so it is never uploaded.
            if (i == images.size - 1) {
                break
            }
            if (listImg.contains(images[i])) {
                continue
            }
            val user = App.getInstance().userBean
            val token = user.token
            val timestamp = System.currentTimeMillis().toString()
            val sign = MD5.md5(token + timestamp)

            val arrayList = arrayListOf<String>()
            arrayList.add(images[i])
            var file = File(images[i])
            // Files over 8,000,000 bytes are replaced by the File that ImageUtil.compressImage
            // returns before upload.
            if (file.length() > 8000 * 1000) {
                file = ImageUtil.compressImage(context, images[i])
            }

            // The list's toString gives the path in brackets, e.g. "[/sdcard/a.jpg]", which is
            // sent as filename[].
            val fileName = arrayList.toString()
            val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("sign", sign)
                .addFormDataPart("token", token)
                .addFormDataPart("timestamp", timestamp)
                .addFormDataPart("filename[]", fileName)

            val body =
                RequestBody.create(MediaType.parse("multipart/form-data"), file)
            // The file part uses the file's name as both the form field name and the filename.
            builder.addFormDataPart(file.name, file.name, body)
            val parts = builder.build().parts()
            addSub().add(
                HttpClient.open().uploadPic(parts)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : MyObserver<UploadResult>(this@FbPaiPinAct) {
                        override fun next(result: UploadResult, response: BaseResponse<UploadResult>) {
                            // Only the first URL in each response is kept; when the counter
                            // reaches zero, the next screen opens and the loading dialog is
                            // closed.
                            imgSize -= 1
                            urls[i] = result.img[0]
                            if (imgSize == 0) {
                                urls.filterNotNullTo(listImg)
                                openNext()
                                ProgressDialogUtil.dismiss(this@FbPaiPinAct)
                            }
                        }
                    })
            )

        }

    }

    /**
     * Opens step 2 with the texts and listImg; when editing also with the loaded item, its id and
     * flag 0, otherwise with flag 1.
     */
    private fun openNext() {
        val intent = Intent(context, FbPaiPinAct2::class.java)
            .putStringArrayListExtra(FbPaiPinAct2.KEY_IMG, listImg)
            .putExtra(FbPaiPinAct2.KEY_CHINESE_NAME, findViewById<EditText>(R.id.pai_pin_name).text.toString())
            .putExtra(FbPaiPinAct2.KEY_CHINESE_DECRI, findViewById<EditText>(R.id.pai_pin_ms).text.toString())
            .putExtra(FbPaiPinAct2.KEY_ENGLISH_NAME, findViewById<EditText>(R.id.pai_pin_name_english).text.toString())
            .putExtra(FbPaiPinAct2.KEY_ENGLISH_DECRI, findViewById<EditText>(R.id.pai_pin_ms_english).text.toString())
            .putExtra("flag", 1)
        if ("edit" == auction_type) {
            intent.putExtra(FbPaiPinAct2.KEY_BEAN, bean)
                .putExtra("auction_type", auction_type)
                .putExtra("flag", 0)
                .putExtra("info_id", info_id)
        }
        startActivityForResult(intent, FB_NEXT)
    }

    /**
     * Formats a byte count by whole-unit division, e.g. 2048 gives "2K" and 5,242,880 gives "5M";
     * 1 GB and above stays in MB, e.g. 2 GB gives "2048M", and 0 or negative sizes fall through to
     * else and give "0M".
     */
    fun toFileSize(size: Long): String {
        val B: Long = 1
        val KB = 1024 * B
        val MB: Long = 1024 * KB
        val GB = 1024 * MB

        return when (size) {
            in B until KB -> "${size}B"
            in KB until MB -> "${size / KB}K"
            in MB until GB -> "${size / MB}M"
            else -> "${size / MB}M"
        }
    }


}
