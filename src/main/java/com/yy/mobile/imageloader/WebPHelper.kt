/*
 * Rewrites image URLs so the image store returns WebP at quality 75. Legacy screenshot URLs are
 * first moved onto the new host. Any URL not on a recognised store host is logged and returned
 * unchanged.
 */
package com.yy.mobile.imageloader

import com.yy.mobile.util.log.MLog

object WebPHelper {
    const val TAG = "WebPHelper"

    //处理成webp的后缀，默认仅对图片存储域名生效
    fun covertWebPUrl(imageUrl: String): String {
        /*
            处理旧的截图域名：路径的第一段移到新域名的子域名中
         */
        //替换成新域名
        var url = ""

        val dns = imageUrl
        if (dns.contains("shots.legacy-images.example")) {
            // With a scheme, split gives the scheme, an empty part, the host, and then the first
            // path segment at index 3. That segment becomes the subdomain.
            val dnsArray = dns.split("/")
            if (dnsArray.size > 3) {
                val s = dnsArray[3]
                url = dns.replace("shots.legacy-images.example/$s", "$s.dl.image-store.example")
            } else {
                url = dns
            }
        } else {
            url = dns
        }

        val isBs2Dns =
            url.contains("dl.image-store.example") || url.contains("dl-ssl.image-store.example") || url.contains("cdn.image-store.example")
        /**
         * 仅针对这些图片存储域名生效
         */
        if (!isBs2Dns) {
            MLog.info(TAG, "未经处理的url:$imageUrl")
            return imageUrl
        }

        // If a query string already exists, the directive is joined with a pipe instead of
        // starting a new query.
        val isOthDns = url.contains("?")
        val imgUrl: String
        if (isOthDns) { //域名带了参数处理
            imgUrl = "$url|ips_convert/format=webp/q/75" //并且传递清晰度75
        } else {
            imgUrl = "$url?ips_convert/format=webp/q/75"
        }

        return imgUrl

    }


}
