package dar.vr.player;

/**
 * One media bucket shown by AlbumAdapter: its display name and how many videos it holds.
 */
public class album_modal {
	
	String bucketName;
	/**
	 * Always at least 1 when built by AlbumList.initAlbums.
	 */
	int totalCount;
	
	public album_modal(String bucketName,int totalCount) {
		this.bucketName=bucketName;
		this.totalCount=totalCount;
	}

	public String getBucketName() {
		return bucketName;
	}

	public int getTotalCount() {
		return totalCount;
	}
}
