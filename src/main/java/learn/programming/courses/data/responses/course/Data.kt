/*
 * Holds one course's schedule, enrollment, pricing and content counts, and nests its milestones,
 * which in turn hold modules.
 */
package learn.programming.courses.data.responses.course

/**
 * Every property except isOpenCourse is read-only and required. isOpenCourse is a mutable nullable
 * flag that defaults to false, and because it is a constructor property, changing it alters equals
 * and hashCode results.
 */
data class Data(
    val __v: Int,
    val _id: String,
    val approximateFinishingDate: String,
    val authorId: String,
    val authorName: String,
    val certificateAvailability: Boolean,
    val courseId: String,
    val courseOverviewVideoLink: String,
    val courseStartDate: String,
    val created_at: String,
    val enrolledStudents: Int,
    val maximumStudents: Int,
    val milestone: List<Milestone>,
    val prerequisiteTopic: String,
    val price: Int,
    val publishedDate: String,
    val registrationEndDate: String,
    val registrationStartDate: String,
    val shortDescription: String,
    val slug: String,
    val thumbnail: String,
    val timeDuration: String,
    val title: String,
    val totalAssignment: Int,
    val totalQuiz: Int,
    val totalVideo: Int,
    val updated_at: String,
    val usd: Int,
    val whatYouWillLearn: List<String>,
    var isOpenCourse: Boolean? = false
)
