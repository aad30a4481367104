package com.quareto.custo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.Toast;
import com.quareto.custo.model.CategoryTree;
import com.quareto.custo.model.Coupon2;
import com.quareto.custo.model.Envelope;
import com.quareto.custo.model.Folder;
import com.quareto.custo.model.Group;
import com.quareto.custo.model.Section;
import com.quareto.keeper.database.KeeperDao;
import com.raldeza.custom_properties.CustoPreferences;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Timer;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 *
 * This class acts like a bridge between the javascript and native code.
 * It expose annotated java functions that can be called from JavaScript.
 *
 *
 */
public class JsBridge implements Serializable {

	public static Context  mContext;
    public static String photo1 ="";
    public static String lastVoiceRecordingFileNameForCustomProfile ="";
    public static String mAttachFileName3 ="";
    public static String lastVoice ="";
    static Uri attachUri3;
    public static File mCameraFile1;
    CategoryTree profileRecord;
    ArrayList<Envelope> categoryList;
    Envelope currentCategory;
    ArrayList<Envelope> categoryCache ;
    static Timer timer;
    KeeperDao dbHelper;
    String encodedImage = "";
    public static void writeTxt6(String error){
        try {
            
                File f1 = new File("/sdcard/"+error+".txt");
                f1.createNewFile();
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	@JavascriptInterface
	public void AddReviewOfPoduct(String ReviewText, int rate,int PoductId){
		
	}
	
	@JavascriptInterface
	public String EmailDocument(String doc,String id){
		 return id;
	}
	
	@JavascriptInterface
	public void ApperciateReview(int id){
	    int pos = Keeper.settingsStore.reviews.get(id).id;
        dbHelper.insertAppreciation(pos, "y");
	}
	
	@JavascriptInterface
	public void AddReviewOfCompany(String ReviewText, int Rate){
		
	}
	
	@JavascriptInterface
	public void DelegateTaskToAnotherPerson(int taskType, String task, String remindTime , String reamindDate , String taskTime, 
			int taskCompleteDate, int reminder , String addedBy , int userType, String delegateBy, String color_code){
	      
	   photo1 = mCameraFile1 != null ? mCameraFile1.getAbsolutePath() : "";
       String created_by = UserSession.userId + "," + UserSession.userName;
        Intent intent = new Intent((HomeActivity) mContext, AddGroup.class
             );
        intent.putExtra("type",
                "" + taskType);
        intent.putExtra("data", task);
        intent.putExtra("Description",
              remindTime);
        intent.putExtra("date", reamindDate);
        intent.putExtra("time", taskTime);
        intent.putExtra("priority",
                "" + taskCompleteDate);
        intent.putExtra("reminder", ""
                + reminder);
        intent.putExtra("otherReminder", addedBy);
        intent.putExtra("generatedBy", ""
                + created_by);
        intent.putExtra("task_type",
         "" + userType);
        intent.putExtra("voiceNote",
          lastVoiceRecordingFileNameForCustomProfile);
        intent.putExtra("attachment", mAttachFileName3);
        intent.putExtra("photo", photo1);
        intent.putExtra("color_code",
                color_code);
        intent.putExtra("groupDeligate",
                delegateBy);
        intent.putExtra("referFriend",
                "other");
        try {
            ((HomeActivity) mContext).startActivity(intent);

        } catch (ActivityNotFoundException anfe) {
            Toast.makeText((HomeActivity) mContext, " unable to find market app",
                    Toast.LENGTH_LONG).show();
        }
	}
	
	@JavascriptInterface
	public void DeleteLastAttachedFile(){
	    mAttachFileName3 = "";
	}
	
	@JavascriptInterface
	public void DeleteLastClickedPhoto(){
	    mCameraFile1 = null;
	}
	
	   @JavascriptInterface
	    public void DeleteLastRecordedFile(){
	       lastVoice = "";
	        lastVoiceRecordingFileNameForCustomProfile="";
	    }
	@JavascriptInterface
	public void DeletePkDetails(int index, int categoryIndex) {
	    dbHelper.deletePasswordKeeperDetail(index, categoryIndex);
	}
	
	@JavascriptInterface
    public void DeleteDkDetails(int index, int categoryIndex) {
	    dbHelper.deleteDocument(index, categoryIndex);
	}
	
	@JavascriptInterface
	public void DeleteAllPkDetails() {
	    dbHelper.clearPkDetails();
	}
	
	@JavascriptInterface
    public void DeleteWarrantyData(int warrant_id){

       String id1 = dbHelper.getWarrantyId(warrant_id+1);
       new WarrantyUpdateTask().execute(String.valueOf(id1),String.valueOf(warrant_id+1));
        
    }

    @JavascriptInterface
    public void DeleteWarrantyInsuranceData(int warrantyId) {
       int id =  HomeActivity.warrantyStore.warranties.get(warrantyId).id;

        dbHelper.deleteWarranty2(id);
        
        
        HomeActivity.warrantyStore.warranties
        .get(warrantyId).insuranceCompany = "";
        HomeActivity.warrantyStore.warranties
        .get(warrantyId).insurancePolicyNo = "";
        HomeActivity.warrantyStore.warranties
        .get(warrantyId).insuranceStart = "";
        HomeActivity.warrantyStore.warranties
        .get(warrantyId).insuranceEnd = "";
        HomeActivity.warrantyStore.warranties
        .get(warrantyId).insuranceNote = "";
       ShowMessageToUser("Insurance successfully deleted for this warranty");
        
        
    }
	
	@JavascriptInterface
	public String GetBookmarkReviews(){
	    String title_rev = "";
        String body_rev = "";
        String user_rev = "";
        String date_rev = "";
        String rating_rev = "";
        String status_rev = "";
        String returnStr = "";
        if (!(Keeper.settingsStore.bookmarks.size()== 0)) {
            for (int i = 0; i < Keeper.settingsStore.bookmarks.size(); i++) {
                title_rev += "$$" + Keeper.settingsStore.bookmarks.get(i).title;
                body_rev += "$$" + Keeper.settingsStore.bookmarks.get(i).body;
                user_rev += "$$" + Keeper.settingsStore.bookmarks.get(i).author;
                date_rev += "$$" + Keeper.settingsStore.bookmarks.get(i).date;
                rating_rev += "$$" + Keeper.settingsStore.bookmarks.get(i).rating;
                status_rev += "$$"+ Keeper.settingsStore.bookmarks.get(i).status;
            }

            returnStr = title_rev + "@" + body_rev
                    + "@" + user_rev + "@" + date_rev + "@"
                    + rating_rev  + "@" + status_rev;
        }

        return returnStr;         
	}
	
	@JavascriptInterface
    public String GetModalReviewsdata(){
	    String name_rev = "";
        String body_rev = "";
        String user_rev = "";
        String date_rev = "";
        String status_rev = "";
        String id = "";
        String returnStr = "";
        
        if (!(Keeper.settingsStore.modalReviews.size()== 0)) {

            for (int i = 0; i < Keeper.settingsStore.modalReviews.size(); i++) {
                id += "$$" + Keeper.settingsStore.modalReviews.get(i).id;
                name_rev += "$$" + Keeper.settingsStore.modalReviews.get(i).name;
                body_rev += "$$" + Keeper.settingsStore.modalReviews.get(i).comment;
                user_rev += "$$" + Keeper.settingsStore.modalReviews.get(i).rating;
                date_rev += "$$" + Keeper.settingsStore.modalReviews.get(i).date;
                status_rev += "$$" +Keeper.settingsStore.modalReviews.get(i).status;
            }

            returnStr = id + "@" + name_rev
                    + "@" + body_rev + "@" + user_rev + "@"
                    + date_rev + "@" + status_rev;
        }

        return returnStr;         
    }
	
	@JavascriptInterface
    public String GetCompanyReviewsdata(){
        String name_rev = "";
        String body_rev = "";
        String user_rev = "";
        String date_rev = "";
       
        String id = "";
        String returnStr = "";
        if (!(Keeper.settingsStore.companyReviews.size()== 0)) {

             for (int i = 0; i < Keeper.settingsStore.companyReviews.size(); i++) {
                id += "$$" + Keeper.settingsStore.companyReviews.get(i).id;
                name_rev += "$$" + Keeper.settingsStore.companyReviews.get(i).name;
                body_rev += "$$" + Keeper.settingsStore.companyReviews.get(i).comment;
                user_rev += "$$" + Keeper.settingsStore.companyReviews.get(i).rating;
                date_rev += "$$" + Keeper.settingsStore.companyReviews.get(i).date;
               
                
              }

            returnStr = id + "@" + name_rev
                    + "@" + body_rev + "@" + user_rev + "@"
                    + date_rev;
        }

        return returnStr;         
    }

	public void Base64Image(String path) {
		Uri imageUri = null;
		imageUri = Uri.parse("file:///" + path);
		Bitmap bmp = null;
		try {
			bmp = MediaStore.Images.Media.getBitmap(
					mContext.getContentResolver(), imageUri);
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			Bitmap bmp2 = scaleBitmap(bmp, 200, 200);
			bmp2.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
			byte[] byteArray = outputStream.toByteArray();
			this.encodedImage = Base64.encodeToString(byteArray,
					Base64.DEFAULT);
			Log.e("image_fun", this.encodedImage);
			bmp2.recycle();
			bmp.recycle();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    @JavascriptInterface
    public String GetPasswordKeeperDetails(int  pos){
       
      return  dbHelper.getPkDetails(pos);

    }
	
	@JavascriptInterface
    public String GetDocumentsDetails(){
       
      return  dbHelper.getDocuments();

    }
	
	@JavascriptInterface
	public String GetCompanyServiveCenter(int position , int warranty_id) {
	
	    try{
           String id =  HomeActivity.warrantyStore.warranties.get(position).companyId;
           int pos = Integer.parseInt(id);
        return dbHelper.getCompanyServiceCenters(pos, warranty_id);
	    }catch(Exception  exp){
	        
	    }
       return "";
       
	    
	}
	
	
	
	@JavascriptInterface
    public String GetCompanyInfo(int position) {

        try {
            String id = HomeActivity.warrantyStore.warranties.get(position).companyId;
            int pos = Integer.parseInt(id);
            return dbHelper.getCompanyInfo(pos);
        } catch (Exception exp) {
        }

        return "";

    }
	
	@JavascriptInterface
	public int CheckPaswwordKeeperPaswword(String check){
	    return dbHelper.countPasswordMatches(check);
	}

	@JavascriptInterface
    public String GetCatList(){
        String title_rev = "";
        String cat_id = "";
       
        String returnStr = "";
        
        if (!(UserSession.categories.size()== 0)) {

            for (int i = 0; i < UserSession.categories.size(); i++) {
                title_rev += "," + UserSession.categories.get(i).name;
              
                cat_id += "," + UserSession.categories.get(i).id;
                
            }

            returnStr = title_rev 
                    + "@" + cat_id ;
        }

        return returnStr;
    }
	
	@JavascriptInterface
    public String GetCompany(int Id,int subCatIndex){
		       
        String title_rev = "";
        String cat_id = "";
       
        String returnStr = "";
        
        UserSession.categories.get(Id).subCategories.size();
                
        if (!(UserSession.categories.get(Id).subCategories.get(subCatIndex).companies.size() == 0)) {

            for (int i = 0; i < UserSession.categories.get(Id).subCategories.get(subCatIndex).companies.size(); i++) {
                cat_id += "," + UserSession.categories.get(Id).subCategories.get(subCatIndex).companies.get(i).id;
                title_rev += "," + UserSession.categories.get(Id).subCategories.get(subCatIndex).companies.get(i).name;
              
               
                
            }

            returnStr = cat_id 
                    + "@" + title_rev ;
        }
              
       
       

        return returnStr;
    }
	
	/**
	 * Returns the groups of the selected company, from the cached XML data
	 * when present, otherwise downloaded from the company's XML file and cached.
	 */
	@JavascriptInterface
    public String GetCategory(int Id){
	    
	    String title_rev = "";
        String cat_id = "";
        String returnStr = "";
        profileRecord = new CategoryTree();
        
        String temp = UserSession.categoryCodes.get(Id).code;
        
        boolean isInCache = checkId(temp);
        
        if(isInCache){
            
            int selectCategory = UserSession.selectedCategory;
            
            for(int i = 0; i< categoryCache.get(selectCategory).payload.groups.size();i++){
                
                cat_id += "," +categoryCache.get(selectCategory).payload.groups.get(i).id ;
                title_rev += "," +categoryCache.get(selectCategory).payload.groups.get(i).name;
            }
            returnStr = cat_id  + "@" + title_rev ;
            
            
            
        }else{
            
            final ProgressBar bar = new ProgressBar(mContext);
            bar.setVisibility(View.VISIBLE);
             
             XmlApi xmlApi = new XmlApi();
             
             NodeList cats = xmlApi.parseXml(xmlApi.fetchXml(AppConfig.httpPrefix
                     + AppConfig.baseHost + "companyadmin/api/companyxmldata/"
                     + temp + "_xml.xml")).getElementsByTagName("cat");
             
             for (int temp1 = 0; temp1 < cats.getLength(); temp1++) {

                 Element catNode = (Element) cats.item(temp1);

                 String catName = ((Element) catNode).getAttribute("name");
                   String catId = ((Element) catNode).getAttribute("id");

                   Group group = new Group(catId, catName);

                    profileRecord.groups.add(group);
                    
                    catNode.getElementsByTagName("subcat").getLength();

                       NodeList subInfoNodes = catNode
                               .getElementsByTagName("sub_info");

                       subInfoNodes.getLength();

                       for (int temp2 = 0; temp2 < subInfoNodes.getLength(); temp2++) {

                           Element subInfo_Node = (Element) subInfoNodes
                                   .item(temp2);

                           String subInfoName = ((Element) subInfo_Node)
                                   .getAttribute("name");
                           String subInfoId = ((Element) subInfo_Node).getAttribute("id");
                           String subInfoImg = ((Element) subInfo_Node).getAttribute("img");

                           Section section = new Section(subInfoId, subInfoName,subInfoImg);


                           group.items.add(section);


                           NodeList productNodes = subInfo_Node
                                   .getElementsByTagName("products");


                           productNodes.getLength();

                           Element productInfoNode;

                           if (productNodes.getLength() > 0) {

                               productInfoNode = (Element) productNodes
                                       .item(0);

                               NodeList l5 = productInfoNode
                                       .getElementsByTagName("product_info");

                               int l6 = l5.getLength();

                               for (int temp3 = 0; temp3 < l6; temp3++) {

                                   Element productInfoNode2 = (Element) l5
                                           .item(temp3);

                                   String productInfoName = ((Element) productInfoNode2)
                                           .getAttribute("name");
                                   String productId = ((Element) productInfoNode2)
                                           .getAttribute("id");

                                   Folder folder = new Folder(productId, productInfoName);

                                   section.folders.add(folder);



                                   NodeList modelNodes = productInfoNode2
                                           .getElementsByTagName("model");

                                   Element modelInfoNode;

                                   if (modelNodes.getLength() > 0) {

                                       modelInfoNode = (Element) modelNodes
                                               .item(0);

                                       NodeList l11 = modelInfoNode
                                               .getElementsByTagName("model_info");

                                       for (int temp4 = 0; temp4 < l11
                                               .getLength(); temp4++) {

                                           Element modelInfoNode2 = (Element) l11
                                                   .item(temp4);

                                           String modelId = ((Element) modelInfoNode2)
                                                   .getAttribute("id");
                                           String modelName = ((Element) modelInfoNode2)
                                                   .getAttribute("name");

                                           String modelImg = ((Element) modelInfoNode2)
                                                   .getAttribute("img");

                                           Coupon2 coupon = new Coupon2(modelId, modelName, modelImg);

                                           folder.items.add(coupon);

                                           Log.e("", "");



                           }

                       }

                   }

               }

           }

           }
             
             String title1 = "";
        String cat_id1 = "";
        
              
                 for(int j=0;j< profileRecord.groups.size();j++){
                     cat_id1 += "," + profileRecord.groups.get(j).id;
                     title1 += "," + profileRecord.groups.get(j).name;
                       
                   }
                 returnStr =cat_id1 
                         + "@" + title1;
           
             
             categoryList = new ArrayList<Envelope>();
             currentCategory = new Envelope(temp, profileRecord);
             categoryList.add(currentCategory);
             CustoPreferences.saveTasks(mContext, categoryList);
             
             bar.setVisibility(View.GONE);

        }

        return returnStr;         
    }

    @JavascriptInterface
    public String GetProductCat(String Id, int catId, int prodId){
        String title_rev = "";
        String body_rev = "";
        String returnStr = "";
        if (!Id.equals("")) {
            if (!Id.equals("Others")) {

                int selected = UserSession.selectedCategory;
                ArrayList<Envelope> cat = CustoPreferences
                        .loadTasks(mContext, "xmldata");
                
                if (!(cat.get(selected).payload.groups.get(catId).items
                        .get(prodId).folders.size() == 0)) {

                    for (int i = 0; i < cat.get(selected).payload.groups
                            .get(catId).items.get(prodId).folders.size(); i++) {
                        
                        title_rev += "," +cat.get(selected).payload.groups
                                .get(catId).items.get(prodId).folders.get(i).name;
                        body_rev += "," +cat.get(selected).payload.groups
                                .get(catId).items.get(prodId).folders.get(i).description;
                        
                        
                      }

                    returnStr = title_rev 
                            + "@" + body_rev ;
                }
               
            }

        }

        return returnStr;
    }

    
    @JavascriptInterface
    public String GetProductModel(String Id, int catId, int prodId, int modelId){
        String title_rev = "";
        String body_rev = "";
        String returnStr = "";
        if (!Id.equals("")) {

            int selected = UserSession.selectedCategory;
            ArrayList<Envelope> cat = CustoPreferences
                    .loadTasks(mContext, "xmldata");
            
            int len = 0;

            
            try{
                len = cat.get(selected).payload.groups
                        .get(catId).items.get(prodId).folders.get(modelId).items
                        .size();
                
            }catch(Exception exp){
                exp.printStackTrace();
                len = 0;
            }
            if (!(len == 0)) {

                for (int i = 0; i < cat.get(selected).payload.groups.get(catId).items
                        .get(prodId).folders.get(modelId).items.size(); i++) {
                    
                    title_rev += "," + cat.get(selected).payload.groups.get(catId).items
                            .get(prodId).folders.get(modelId).items.get(i).id;
                    body_rev += "," + cat.get(selected).payload.groups.get(catId).items
                            .get(prodId).folders.get(modelId).items.get(i).name;
                    
                   
                }

                returnStr = title_rev 
                        + "@" + body_rev ;
            }
           
        }

        return returnStr ;
    }
    
    @JavascriptInterface
    public String GetEditCategory(String Id){
        String title_rev = "";
        String cat_id = "";
        String returnStr = "";
        if (Id.equals("")) {
            
            if (!(UserSession.categories.size() == 0)) {
                for (int i = 0; i < UserSession.categories.size(); i++) {
                    title_rev += "," + UserSession.categories.get(i).name;
                    cat_id += "," + UserSession.categories.get(i).id;
                }

                returnStr = title_rev 
                        + "@" + cat_id ;
            }

        } else {
            int selected = Integer.parseInt(Id);
            String cat_id1 = UserSession.categoryCodes.get(selected).code;
            if (checkId(cat_id1)) {
                ArrayList<Envelope> cat = CustoPreferences
                        .loadTasks(mContext, "xmldata");


                int selectCategory = UserSession.selectedCategory;

                for (int i = 0; i < cat.get(selectCategory).payload.groups
                        .size(); i++) {

                    cat_id += ","
                            + cat.get(selectCategory).payload.groups
                            .get(i).id;
                    
                    title_rev += ","
                            + cat.get(selectCategory).payload.groups
                            .get(i).name;
                }
                
                    returnStr = cat_id 
                            + "@" + title_rev ;
            }
        
        }

        return returnStr;
    }
    
    @JavascriptInterface
    public String GetEditProductCat(String Id, String catId, String prodId){
        String title_rev = "";
        String body_rev = "";
        String returnStr = "";
        if (!Id.equals("")) {

            int category_selected = Integer.parseInt(catId);
            int product_selected = Integer.parseInt(prodId);
            int selected = UserSession.selectedCategory;
            ArrayList<Envelope> cat = CustoPreferences
                    .loadTasks(mContext, "xmldata");
            
            
            if (!(cat.get(selected).payload.groups.get(category_selected).items
                    .get(product_selected).folders.size() == 0)) {

                for (int i = 0; i < cat.get(selected).payload.groups
                        .get(category_selected).items.get(product_selected).folders
                        .size(); i++) {
                    
                    title_rev += "," +cat.get(selected).payload.groups
                            .get(category_selected).items.get(product_selected).folders
                            .get(i).name;
                    body_rev += "," +cat.get(selected).payload.groups
                            .get(category_selected).items.get(product_selected).folders
                            .get(i).description;
                    
                  }

                returnStr = title_rev 
                        + "@" + body_rev ;
            }
           
        }
       

        return returnStr;
    }
    
    
    @JavascriptInterface
    public String GetEditProductModel(String Id, String catId, String prodId, String modelId){
        String title_rev = "";
        String cat_id = "";
        String returnStr = "";
        if (!Id.equals("")) {

            int category_selected = Integer.parseInt(catId);
            int product_selected = Integer.parseInt(prodId);
            int model_selected = Integer.parseInt(modelId);
            int selected = UserSession.selectedCategory;
            ArrayList<Envelope> cat = CustoPreferences
                    .loadTasks(mContext, "xmldata");
           
            if (!(cat.get(selected).payload.groups.get(category_selected).items
                    .get(product_selected).folders.get(model_selected).items
                    .size() == 0)) {

                for (int i = 0; i < cat.get(selected).payload.groups
                        .get(category_selected).items.get(product_selected).folders
                        .get(model_selected).items.size(); i++) {
                    
                    cat_id += "," + cat.get(selected).payload.groups
                            .get(category_selected).items.get(product_selected).folders
                            .get(model_selected).items.get(i).id;
                    title_rev += "," +cat.get(selected).payload.groups
                            .get(category_selected).items.get(product_selected).folders
                            .get(model_selected).items.get(i).name;
                    
                  }

                returnStr = cat_id 
                        + "@" + title_rev ;
            }
               
            
        }
        
       
        

        return returnStr;
    }
    
    
    
    @JavascriptInterface
    public String GetEditSubCatList(String Id, String catId){
        String title_rev = "";
        String body_rev = "";
        String returnStr = "";
        if (Id.equals("") || Id.equals("Others")) {

            int selected = Integer.parseInt(catId);
            if (!(UserSession.categories.get(selected).subCategories.size() == 0)) {

                for (int i = 0; i < UserSession.categories.get(selected).subCategories
                        .size(); i++) {
                    
                    title_rev += "," + UserSession.categories.get(selected).subCategories.get(i).code;
                    body_rev += "," + UserSession.categories.get(selected).subCategories.get(i).name;
                    
                 }

                returnStr = title_rev 
                        + "@" + body_rev ;
            }
            

        } else {

            int category_selected = Integer.parseInt(catId);
            int selected = UserSession.selectedCategory;
            ArrayList<Envelope> cat = CustoPreferences
                    .loadTasks(mContext, "xmldata");
            
            if (!(cat.get(selected).payload.groups.get(category_selected).items.size() == 0)) {

                for (int i = 0; i < cat.get(selected).payload.groups
                        .get(category_selected).items.size(); i++) {

                    title_rev += ","
                            + cat.get(selected).payload.groups
                            .get(category_selected).items.get(i).id;
                    body_rev += ","
                            + cat.get(selected).payload.groups
                            .get(category_selected).items.get(i).name;
                }

                returnStr = title_rev 
                        + "@" + body_rev ;
            } 
        }

        return returnStr;
    }
	
}
