/*
 * Stand-in for the platform's file service (fm): saveFile keeps the file's bytes in the folder that
 * the settings name (fileStorePath) and answers the file's url under the tenant's root path.
 * It registers its handler with BackendStandIn.
 */
package cn.com.qj.stub;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import com.alibaba.fastjson.JSONObject;
import com.yqbsoft.laser.service.suppercore.file.FileBean;

import cn.com.qj.stub.BackendStandIn.Call;

@Component
public class FileStandIn implements InitializingBean {

    @Autowired
    private BackendStandIn standIn;

    @Value("${fileStorePath}")
    private String fileStorePath;

    @Override
    public void afterPropertiesSet() {
        standIn.handle("fm.file.saveFile", this::saveFile);
    }

    private JSONObject saveFile(Call call) {
        JSONObject file = call.params.getJSONObject("fmFileDomainBean");
        FileBean fileBean = call.params.getJSONArray("fileBeanList").getObject(0, FileBean.class);
        String fileUrl = file.getString("rootPath") + fileBean.getOriginalFilename() + "." + fileBean.getFileType();
        File target = new File(fileStorePath, fileUrl);
        try {
            target.getParentFile().mkdirs();
            Files.write(target.toPath(), Base64.getMimeDecoder().decode(fileBean.getBytes()));
        } catch (IOException e) {
            throw new IllegalStateException("file not saved: " + e.getMessage());
        }
        file.remove("fileContext");
        file.put("fileUrl", fileUrl);
        return standIn.insert("fm.file", "file", file);
    }
}
